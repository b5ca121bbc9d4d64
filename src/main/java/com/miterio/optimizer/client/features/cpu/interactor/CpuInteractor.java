/*
 * Wraps the core CpuCooler's listener callbacks in RxJava Singles, so results reach the presenter
 * through the base class's single subscriber. Each public call builds a fresh Single and
 * subscribes at once, and the core work starts only at subscription. onStart is forwarded to the
 * presenter straight from the core listener. onComplete or onError ends the Single, whose observer
 * then calls the presenter's completion method or onError. Every presenter call has a null check,
 * so the callback is skipped when getPresenter returns null.
 */
package com.miterio.optimizer.client.features.cpu.interactor;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.client.features.cpu.contract.CpuContract;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.cpu.CpuCooler;
import com.miterio.optimizer.cpu.CpuCoolerResult;
import com.miterio.optimizer.ram.ApplicationInformation;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

import yml.com.baselibrary.BaseInteractor;
import yml.com.baselibrary.RxSingleObserverEvent;

/**
 * Interacts directly with the core library. Fetches all the CPU intensive apps and refresh cpu
 */
public final class CpuInteractor extends BaseInteractor<CpuCoolerResult> implements CpuContract.Interactor {

    /**
     * Core engine supplied by the caller; used for both scanning and refreshing.
     */
    private final CpuCooler mCpuCooler;

    public CpuInteractor(final CpuCooler cpuCooler) {
        this.mCpuCooler = cpuCooler;
    }

    /**
     * Typecast to get cleaner code of usage.
     *
     * @return Presenter instance
     */
    private CpuContract.Presenter getPresenter() {
        // Returns the contract held by the base class, cast to the CPU presenter; the cast throws
        // if that contract is not a CpuContract.Presenter.
        return (CpuContract.Presenter) getPresenterContract();
    }

    /**
     * Get all running application.
     */
    @Override
    public void getAllCpuConsumers() {
        Logger.d("CPU", "getttingallCPUs interactor");
        // Nothing runs until this subscribe call, because Single.create defers its body to
        // subscription time.
        getAllCpuConsumerAppsSingle().subscribe(getSingleSubscriber(new RxSingleObserverEvent<CpuCoolerResult>() {
            @Override
            public void onSuccess(final CpuCoolerResult cpuCoolerResult) {
                Logger.d("CPU", "getttingallCPUs objectreceived");
                if (getPresenter() != null) {
                    getPresenter().onGetAllRunningApplicationsCompleted(cpuCoolerResult);
                }
            }

            @Override
            public void onError(final Throwable error) {
                if (getPresenter() != null) {
                    getPresenter().onError(error);
                }
            }
        }));
    }

    /**
     * Refreshes all apps which are consuming more CPU(exclusively specified by the library.)
     *
     * @param applicationInformationList List of selected application lists.
     */
    @Override
    public void refreshCpu(List<ApplicationInformation> applicationInformationList) {
        // Follows the same pattern as getAllCpuConsumers, but success is reported as
        // onRefreshFinished rather than as the end of the running-apps scan.
        getRefreshResultSingleEvent(applicationInformationList).subscribe(getSingleSubscriber(new RxSingleObserverEvent<CpuCoolerResult>() {
            @Override
            public void onError(final Throwable throwable) {
                if (getPresenter() != null) {
                    getPresenter().onError(throwable);
                }
            }

            @Override
            public void onSuccess(final CpuCoolerResult cpuCoolerResult) {
                if (getPresenter() != null) {
                    getPresenter().onRefreshFinished(cpuCoolerResult);
                }
            }
        }));
    }

    /**
     * Startup a Single that will execute the operations required to get all running application.
     *
     * @return Single<CpuCoolerResult>
     */
    private Single<CpuCoolerResult> getAllCpuConsumerAppsSingle() {
        return Single.create(new SingleOnSubscribe<CpuCoolerResult>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<CpuCoolerResult> e) throws Exception {
                // Start is reported to the presenter directly, bypassing the Single, so it can
                // reach the presenter before the Single's observer sees any result.
                mCpuCooler.getRunningApplications(new OptimizerResultListener<CpuCoolerResult>() {
                    @Override
                    public void onStart() {
                        if (getPresenter() != null) {
                            getPresenter().onGetAllRunningApplicationsStarted();
                        }
                    }

                    @Override
                    public void onComplete(final CpuCoolerResult result) {
                        // A Single accepts one terminal event, and RxJava ignores any later
                        // onSuccess or onError from the core listener.
                        e.onSuccess(result);
                    }

                    @Override
                    public void onError(final Exception error) {
                        e.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Start a Single that will execute apps selected for refresh a.k.a , optimising.
     *
     * @param applicationInformationList Selected Applications wrapped around {@link ApplicationInformation} object.
     * @return Single<CpuCoolerResult>
     */
    private Single<CpuCoolerResult> getRefreshResultSingleEvent(final List<ApplicationInformation> applicationInformationList) {
        return Single.create(new SingleOnSubscribe<CpuCoolerResult>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<CpuCoolerResult> e) throws Exception {
                // The selected list is passed to the core as given, with no copy or null check
                // here.
                mCpuCooler.refresh(applicationInformationList, new OptimizerResultListener<CpuCoolerResult>() {
                    @Override
                    public void onStart() {
                        if (getPresenter() != null) {
                            getPresenter().onRefreshStarted();
                        }
                    }

                    @Override
                    public void onComplete(final CpuCoolerResult result) {
                        e.onSuccess(result);
                    }

                    @Override
                    public void onError(final Exception error) {
                        // The core's Exception becomes the Single's error, which the observer in
                        // refreshCpu forwards to the presenter's onError.
                        e.onError(error);
                    }
                });
            }
        });
    }
}

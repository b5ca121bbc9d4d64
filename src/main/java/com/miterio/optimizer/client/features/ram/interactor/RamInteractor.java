/*
 * Wraps RamBooster's callback-based scan and boost calls in RxJava Singles and forwards their
 * outcomes to the presenter that the base class holds. Each Single calls the booster only when it
 * is subscribed. The booster's onStart goes straight to the presenter. onComplete and onError
 * instead end the Single and reach the presenter through the observer built by
 * getSingleSubscriber. The presenter is fetched each time a callback fires, not stored in this
 * class.
 */
package com.miterio.optimizer.client.features.ram.interactor;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.client.features.ram.contract.RamContract;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBooster;
import com.miterio.optimizer.ram.RamBoosterResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

import yml.com.baselibrary.BaseInteractor;
import yml.com.baselibrary.RxSingleObserverEvent;

public final class RamInteractor extends BaseInteractor<RamBoosterResult> implements RamContract.Interactor {

    /**
     * Shared by both operations. RamPresenter creates it and calls onDestroy on it when its view
     * unsubscribes.
     */
    private final RamBooster booster;

    public RamInteractor(final RamBooster booster) {
        this.booster = booster;
    }

    @Override
    public void getAllRam() {
        Logger.d("RAM","getttingallrams interactor");
        Single<RamBoosterResult> ramResultsSingle = getAllRamUsageAppsSingle();
        // Subscribing is what starts the scan, because the Single defers the booster call until
        // then. No subscribeOn or observeOn is applied here.
        ramResultsSingle.subscribe(getSingleSubscriber(new RxSingleObserverEvent<RamBoosterResult>() {
            @Override
            public void onSuccess(RamBoosterResult boosterResult) {
                Logger.d("RAM","getttingallrams objectreceived");
                getPresenter().onGetAllRunningApplicationsCompleted(boosterResult);
            }

            @Override
            public void onError(Throwable error) {
                getPresenter().onError(error);
            }
        }));
    }

    @Override
    public void cleanRam(List<ApplicationInformation> list) {
        // As with getAllRam, the boost starts only on subscription. Success reports to
        // onBoostFinished, while failure shares the same onError path as the scan.
        Single<RamBoosterResult> ramBoosterResultSingle = getBoostResultSingleEvent(list);
        ramBoosterResultSingle.subscribe(getSingleSubscriber(new RxSingleObserverEvent<RamBoosterResult>() {
            @Override
            public void onError(Throwable error) {
                getPresenter().onError(error);
            }

            @Override
            public void onSuccess(RamBoosterResult boosterResult) {
                getPresenter().onBoostFinished(boosterResult);
            }
        }));
    }

    @Override
    public void cleanRam() {

    }

    /**
     * Adapts the listener to a Single. onStart notifies the presenter at once, outside the Single.
     * The result or the exception then ends the Single and flows on to the subscriber in
     * getAllRam.
     */
    private Single<RamBoosterResult> getAllRamUsageAppsSingle() {
        return Single.create(new SingleOnSubscribe<RamBoosterResult>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<RamBoosterResult> emitter) throws Exception {
                booster.getRunningApplications(new OptimizerResultListener<RamBoosterResult>() {
                    @Override
                    public void onStart() {
                        getPresenter().onGetAllRunningApplicationsStarted();
                    }

                    @Override
                    public void onComplete(RamBoosterResult result) {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Same pattern as getAllRamUsageAppsSingle, but asks the booster to boost the given list,
     * captured here, and reports its start through onBoostStarted.
     */
    private Single<RamBoosterResult> getBoostResultSingleEvent(final List<ApplicationInformation> applicationInformations) {
        return Single.create(new SingleOnSubscribe<RamBoosterResult>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<RamBoosterResult> emitter) throws Exception {
                booster.boost(applicationInformations, new OptimizerResultListener<RamBoosterResult>() {
                    @Override
                    public void onStart() {
                        getPresenter().onBoostStarted();
                    }

                    @Override
                    public void onComplete(RamBoosterResult result) {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * The base class's presenter contract must be a RamContract.Presenter, otherwise this cast
     * throws ClassCastException.
     */
    private RamContract.Presenter getPresenter() {
        return (RamContract.Presenter) getPresenterContract();
    }
}

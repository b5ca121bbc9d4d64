/*
 * CpuCooler used on API level 24 and above. getRunningApplications fetches recent applications
 * through NougatCpuCompletableTask and hands them to the caller. refresh kills a non-empty list
 * directly through the base class. Otherwise it fetches first and chains the fetched list into the
 * base refresh. The fetch task is held in this class's own field, and starting a new fetch cancels
 * the old one.
 */
package com.miterio.optimizer.cpu;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

/**
 * Nougat implementation of the CpuCooler. This is used when the API level >= 24
 *
 * @see AbstractCpuCooler
 * @see CpuCooler
 */
@RequiresApi(api = Build.VERSION_CODES.N)
final class NougatCpuCoolerImpl extends AbstractCpuCooler {

    /**
     * Latest fetch task from getRunningApplications or from refresh's empty-list branch. Either
     * call cancels what is held here before replacing it.
     */
    private CompletableTask task;
    private static final String TAG = NougatCpuCoolerImpl.class.getSimpleName();


    /**
     * Instantiates a new Nougat cpu cooler.
     *
     * @param config the config passed to construct
     */
    NougatCpuCoolerImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<CpuCoolerResult> listener) {
        // Locking on this instance keeps cancel, replace and start together when refresh and this
        // method are called concurrently.
        synchronized(this) {
            if (task != null) {
                task.cancel();
            }

            task = new CompletableTask.Builder<CpuCoolerResult>()
                    .execute(new NougatCpuCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void refresh(final List<ApplicationInformation> runningApplications,
                        final OptimizerResultListener<CpuCoolerResult> listener) {
        synchronized(this) {
            // A null or empty list is treated as nothing given to kill, so the list is fetched
            // first. For example, refresh(null, l) runs the fetch, then kills what it found and
            // reports to l.
            if (runningApplications == null || runningApplications.isEmpty()) {
                if (task != null) {
                    task.cancel();
                }

                task = new CompletableTask.Builder<CpuCoolerResult>()
                        .execute(new NougatCpuCompletableTask(getConfig(),
                                new OptimizerResultListener<CpuCoolerResult>() {
                                    @Override
                                    public void onStart() {
                                        InternalLogger.debug(TAG, "onStart");
                                    }

                                    @Override
                                    public void onComplete(CpuCoolerResult result) {
                                        // A null result starts no kill step and sends nothing to
                                        // the caller.
                                        if (result != null) {
                                            NougatCpuCoolerImpl.super.refresh(result
                                                    .getApplicationList(), listener);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // The failure is logged and then forwarded. No kill step
                                        // follows a failed fetch.
                                        InternalLogger.debug(TAG, "onError" + e.getLocalizedMessage());
                                        if (listener != null) {
                                            listener.onError(e);
                                        }
                                    }


                                }))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();
                task.start();
            } else {
                // A non-empty list skips the fetch and is killed directly.
                super.refresh(runningApplications, listener);
            }
        }
    }

    /**
     * Cancels the fetch task and clears the field, so a later call starts without a cancel.
     */
    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}

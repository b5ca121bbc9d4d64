/*
 * CpuCooler used on API levels up to 20. getRunningApplications only fetches recent applications,
 * through KitkatCpuCompletableTask. refresh kills directly through the base class when given a
 * non-empty list. Otherwise it first runs a fetch and chains the fetched list into the base
 * refresh. The fetch task sits in this class's own field, apart from the base class's kill task,
 * and each new fetch cancels the previous one.
 */
package com.miterio.optimizer.cpu;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.List;

/**
 * Kitkat implementation of the CpuCooler. This is used when the API level is <= 20
 *
 * @see AbstractCpuCooler
 * @see CpuCooler
 */
final class KitkatCpuCoolerImpl extends AbstractCpuCooler {

    /**
     * Latest fetch task from either getRunningApplications or the empty-list branch of refresh.
     * Both share this slot, so starting one cancels the other.
     */
    private CompletableTask<CpuCoolerResult> task;

    KitkatCpuCoolerImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<CpuCoolerResult> listener) {
        // Locking on this instance keeps the cancel, replace and start of the fetch task together
        // when refresh or this method are called concurrently.
        synchronized(this) {
            if (task != null) {
                task.cancel();
            }

            task = new CompletableTask.Builder<CpuCoolerResult>()
                    .execute(new KitkatCpuCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void refresh(final List<ApplicationInformation> runningApplications,
                        final OptimizerResultListener<CpuCoolerResult> listener) {
        synchronized(this) {
            // Null and empty lists are handled alike: there is nothing given to kill, so the list
            // is fetched first. For example, refresh(null, l) runs the fetch, then the base
            // refresh kills whatever was found and reports to l.
            if (runningApplications == null || runningApplications.isEmpty()) {
                if (task != null) {
                    task.cancel();
                }

                task = new CompletableTask.Builder<CpuCoolerResult>()
                        .execute(new KitkatCpuCompletableTask(getConfig(),
                                new OptimizerResultListener<CpuCoolerResult>() {
                                    @Override
                                    public void onStart() {
                                        if (listener != null) {
                                            listener.onStart();
                                        }
                                    }

                                    @Override
                                    public void onComplete(CpuCoolerResult result) {
                                        // A null result comes from a cancelled fetch. In that case
                                        // no kill is started and the caller gets no completion
                                        // from this path.
                                        if (result != null) {
                                            KitkatCpuCoolerImpl.super.refresh(result
                                                    .getApplicationList(), listener);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        // A failed fetch goes straight to the caller's onError,
                                        // and no kill step follows.
                                        if (listener != null) {
                                            listener.onError(exception);
                                        }
                                    }
                                }))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();
                task.start();
            } else {
                // A non-empty list skips the fetch and goes straight to the kill step.
                super.refresh(runningApplications, listener);
            }
        }
    }

    /**
     * Cancels the fetch task and clears the field, so a later call finds nothing to cancel.
     */
    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}

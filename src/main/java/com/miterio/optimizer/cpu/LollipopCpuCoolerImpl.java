/*
 * CpuCooler used on API levels 21 to 23. getRunningApplications only fetches recent applications,
 * through LollipopCpuCompletableTask. refresh sends a non-empty list straight to the base kill
 * step. For a null or empty list it first runs a fetch and chains the fetched list into the base
 * refresh. Fetch tasks live in this class's own field, separate from the base class's kill task,
 * and each new fetch cancels the one before.
 */
package com.miterio.optimizer.cpu;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

/**
 * Lollipop implementation of the CpuCooler. This is used when the API level is >= 21 and <= 23.
 *
 * @see AbstractCpuCooler
 * @see CpuCooler
 */
final class LollipopCpuCoolerImpl extends AbstractCpuCooler {

    /**
     * Latest fetch task from getRunningApplications or from refresh's empty-list branch. Starting
     * either one cancels whatever is held here.
     */
    private CompletableTask task;
    private static final String TAG = LollipopCpuCoolerImpl.class.getSimpleName();

    LollipopCpuCoolerImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<CpuCoolerResult> listener) {
        InternalLogger.debug(TAG, "getting running applications");
        // The lock keeps cancel, replace and start as one step when refresh and this method run
        // concurrently.
        synchronized(this) {
            if (task != null) {
                task.cancel();
            }

            task = new CompletableTask.Builder<CpuCoolerResult>()
                    .execute(new LollipopCpuCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void refresh(final List<ApplicationInformation> runningApplications,
                        final OptimizerResultListener<CpuCoolerResult> listener) {
        synchronized(this) {
            // A null or empty list means nothing was given to kill, so the list is fetched first.
            // For example, refresh(new ArrayList<>(), l) runs the fetch, then kills the found
            // applications and reports to l.
            if (runningApplications == null || runningApplications.isEmpty()) {
                if (task != null) {
                    task.cancel();
                }

                task = new CompletableTask.Builder<CpuCoolerResult>()
                        .execute(new LollipopCpuCompletableTask(getConfig(),
                                new OptimizerResultListener<CpuCoolerResult>() {
                                    @Override
                                    public void onStart() {
                                        if (listener != null) {
                                            listener.onStart();
                                        }
                                    }

                                    @Override
                                    public void onComplete(CpuCoolerResult result) {
                                        // A cancelled fetch arrives as a null result. Then no kill
                                        // begins and the caller sees no completion from this path.
                                        if (result != null) {
                                            LollipopCpuCoolerImpl.super.refresh(result
                                                    .getApplicationList(), listener);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        // The caller hears of the fetch error first, and then the
                                        // message is logged. The kill step never starts on this
                                        // path.
                                        if (listener != null) {
                                            listener.onError(exception);
                                        }
                                        InternalLogger.debug(TAG, exception
                                                .getLocalizedMessage());
                                    }
                                }))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();
                task.start();
            } else {
                // A non-empty list goes straight to the kill step without fetching.
                super.refresh(runningApplications, listener);
            }

        }
    }

    /**
     * Cancels the fetch task and clears the field, so the next call starts without a cancel.
     */
    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}

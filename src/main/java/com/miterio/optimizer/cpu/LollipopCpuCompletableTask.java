/*
 * Task action for API levels 21 to 23. It collects recent applications through
 * Api21RecentApplicationProvider and returns them wrapped in a CpuCoolerResult. It stops nothing
 * itself. LollipopCpuCoolerImpl either passes the result to its caller or chains it into the kill
 * step. Its callbacks forward to the optional listener and log nothing.
 */
package com.miterio.optimizer.cpu;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api21RecentApplicationProvider;
import com.miterio.optimizer.pm.RecentApplicationProvider;

/**
 * Async task performing fetching Recent applications operation to facilitate Optimizing CPU.
 *
 * @see CompletableTask.TaskAction
 * @see CpuCoolerResult
 */
final class LollipopCpuCompletableTask
        implements CompletableTask.TaskAction<CpuCoolerResult> {


    private final OptimizerResultListener<CpuCoolerResult> mListener;
    private final Config mConfig;

    /**
     * The listener may be null on every path.
     */
    LollipopCpuCompletableTask(Config config,
                               OptimizerResultListener<CpuCoolerResult> listener) {
        this.mConfig = config;
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }


    @Override
    public CpuCoolerResult doInBackground(CompletableTask<CpuCoolerResult> canceller) {
        // A fresh provider is built from the stored Config on each run.
        RecentApplicationProvider applicationProvider = new Api21RecentApplicationProvider(mConfig);
        return new CpuCoolerResult(applicationProvider.getRecentAvailableApplications());
    }

    @Override
    public void onFinish(CpuCoolerResult result) {
        if (mListener != null) {
            mListener.onComplete(result);
        }
    }

    @Override
    public void onError(Exception e) {
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * No progress is published to the listener.
     */
    @Override
    public void onProgress(CpuCoolerResult result) {
        /* NO OP */
    }

    /**
     * Cancellation reaches the listener as onComplete(null). The wrapping listener in
     * LollipopCpuCoolerImpl.refresh treats null as nothing to kill.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onComplete(null);
        }
    }
}

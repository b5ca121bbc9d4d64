/*
 * Task action for API levels up to 20. It gathers recent applications through
 * Api19RecentApplicationProvider and returns them as a CpuCoolerResult. It kills nothing itself.
 * KitkatCpuCoolerImpl either hands its result straight to the caller or chains it into the kill
 * step of AbstractCpuCooler.refresh.
 */
package com.miterio.optimizer.cpu;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api19RecentApplicationProvider;
import com.miterio.optimizer.utils.InternalLogger;

/**
 * Async task performing fetching Recent applications operation to facilitate Optimizing CPU.
 *
 * @see CompletableTask.TaskAction
 * @see CpuCoolerResult
 */
final class KitkatCpuCompletableTask
        implements CompletableTask.TaskAction<CpuCoolerResult> {

    private static final String TAG = KitkatCpuCompletableTask.class.getSimpleName();

    /**
     * May be null. Each callback checks it before forwarding.
     */
    private final OptimizerResultListener<CpuCoolerResult> mListener;
    private final Config mConfig;

    KitkatCpuCompletableTask(Config config, OptimizerResultListener<CpuCoolerResult> listener) {
        this.mConfig = config;
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }


    /**
     * A new provider is created from the stored Config on every run.
     */
    @Override
    public CpuCoolerResult doInBackground(CompletableTask<CpuCoolerResult> canceller) {
        Api19RecentApplicationProvider applicationProvider =
                new Api19RecentApplicationProvider(mConfig);
        return new CpuCoolerResult(applicationProvider.getRecentAvailableApplications());
    }

    @Override
    public void onFinish(CpuCoolerResult result) {
        // getApplicationList turns a null list into an empty one, so the logged text is a list
        // even when the provider returned null.
        InternalLogger.debug(TAG, result.getApplicationList().toString());
        if (mListener != null) {
            mListener.onComplete(result);
        }
    }

    @Override
    public void onError(Exception e) {
        InternalLogger.debug(TAG, "onError: " + e);
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    @Override
    public void onProgress(CpuCoolerResult result) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * Cancellation reaches the listener as a completion with a null result. The wrapping listener
     * in KitkatCpuCoolerImpl.refresh reads null as nothing to kill and stops there.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onComplete(null);
        }
    }
}

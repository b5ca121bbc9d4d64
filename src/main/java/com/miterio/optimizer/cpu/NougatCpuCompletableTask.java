/*
 * Task action for API level 24 and above. It reads recent applications through
 * Api24RecentApplicationProvider and returns them in a CpuCoolerResult. NougatCpuCoolerImpl then
 * hands them to its caller or passes them to the kill step. Unlike the Kitkat and Lollipop fetch
 * tasks, it forwards cancellation as onCancelled rather than as a null completion. Its callbacks
 * forward to the optional listener, logging errors and progress.
 */
package com.miterio.optimizer.cpu;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api24RecentApplicationProvider;
import com.miterio.optimizer.pm.RecentApplicationProvider;
import com.miterio.optimizer.utils.InternalLogger;

/**
 * Async task performing fetching Recent applications operation for Nougat Version (API Level
 * 24 and above) to facilitate Optimizing CPU.
 *
 * @see CompletableTask.TaskAction
 * @see CpuCoolerResult
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
final class NougatCpuCompletableTask implements CompletableTask.TaskAction<CpuCoolerResult> {

    private static final String TAG = NougatCpuCompletableTask.class.getSimpleName();

    private OptimizerResultListener<CpuCoolerResult> mListener;
    private Config mConfig;


    /**
     * The listener may be null for every callback.
     */
    NougatCpuCompletableTask(Config config, OptimizerResultListener<CpuCoolerResult> listener) {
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
     * A new provider is created from the stored Config each time the task runs.
     */
    @Override
    public CpuCoolerResult doInBackground(CompletableTask<CpuCoolerResult> canceller) {
        RecentApplicationProvider applicationProvider =
                new Api24RecentApplicationProvider(mConfig);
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
        // getLocalizedMessage may return null. String concatenation then logs the text "onError:
        // null".
        InternalLogger.debug(TAG, "onError: " + e.getLocalizedMessage());
        if (mListener != null) {
            mListener.onError(e);
        }
    }


    /**
     * Only logged; the listener hears nothing about progress.
     */
    @Override
    public void onProgress(CpuCoolerResult result) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * Cancellation goes to onCancelled, so a listener that acts only in onComplete does nothing on
     * cancel. This applies to the wrapper in NougatCpuCoolerImpl.refresh.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }
}

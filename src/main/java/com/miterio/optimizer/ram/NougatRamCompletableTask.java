/*
 * Task action whose background step collects recent applications through
 * Api24RecentApplicationProvider and returns them as a RamUsage inside a RamBoosterResult,
 * forwarding lifecycle events to the optional listener.
 */
package com.miterio.optimizer.ram;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api24RecentApplicationProvider;
import com.miterio.optimizer.pm.RecentApplicationProvider;
import com.miterio.optimizer.utils.InternalLogger;

/**
 * The annotation asks only for API 21, while the booster that creates this task requires API 24.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
final class NougatRamCompletableTask implements CompletableTask.TaskAction<RamBoosterResult> {

    private static final String TAG = "NougatRamCompletableTask";
    private Config mConfig;
    private OptimizerResultListener<RamBoosterResult> mListener;

    NougatRamCompletableTask(Config config, OptimizerResultListener<RamBoosterResult> listener) {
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
    public RamBoosterResult doInBackground(CompletableTask<RamBoosterResult> task) {
        // A new provider is created from the stored Config on every run.
        RecentApplicationProvider applicationProvider = new Api24RecentApplicationProvider(mConfig);
        return new RamBoosterResult(new RamUsage(applicationProvider.getRecentAvailableApplications()));
    }

    @Override
    public void onFinish(RamBoosterResult task) {
        if (mListener != null) {
            mListener.onComplete(task);
        }
    }

    @Override
    public void onError(Exception e) {
        InternalLogger.debug(TAG, "onError: " + e.getLocalizedMessage());
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Progress is logged only, not forwarded.
     */
    @Override
    public void onProgress(RamBoosterResult progress) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * Unlike the KitKat and Lollipop fetch tasks, cancellation here is reported through
     * onCancelled rather than onComplete(null).
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }

}

package com.miterio.optimizer.ram;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api19RecentApplicationProvider;
import com.miterio.optimizer.utils.InternalLogger;

/**
 * Task action whose background step asks Api19RecentApplicationProvider for recent applications
 * and wraps them as a RamUsage inside a RamBoosterResult; the remaining callbacks log and forward
 * to the optional listener.
 */
final class KitkatRamCompletableTask implements CompletableTask.TaskAction<RamBoosterResult> {

    private static final String TAG = "KitkatRamCompletableTask";
    private final Config mConfig;
    private final OptimizerResultListener<RamBoosterResult> mListener;


    KitkatRamCompletableTask(Config config, OptimizerResultListener<RamBoosterResult> listener) {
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
        // A fresh provider is built from the Config on every run.
        Api19RecentApplicationProvider applicationProvider = new Api19RecentApplicationProvider(mConfig);
        return new RamBoosterResult(new RamUsage(applicationProvider.getRecentAvailableApplications()));
    }

    @Override
    public void onFinish(RamBoosterResult task) {
        // Logs the RamUsage before delivery, so this expects a non-null result.
        InternalLogger.debug(TAG, task.getRamUsage().toString());
        if (mListener != null) {
            mListener.onComplete(task);
        }
    }

    @Override
    public void onError(Exception e) {
        InternalLogger.debug(TAG, "onError: " + e);
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Progress is only logged; the listener never receives it.
     */
    @Override
    public void onProgress(RamBoosterResult progress) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * Cancellation is reported as onComplete(null), not onCancelled; the boosters' wrapping
     * listeners treat a null result as a silent stop.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onComplete(null);
        }
    }
}

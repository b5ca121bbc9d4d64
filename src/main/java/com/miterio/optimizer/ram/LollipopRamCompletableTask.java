package com.miterio.optimizer.ram;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api21RecentApplicationProvider;
import com.miterio.optimizer.pm.RecentApplicationProvider;

/**
 * Task action whose background step builds an Api21RecentApplicationProvider from the Config and
 * wraps its recent applications in a RamUsage and RamBoosterResult; start, finish and error pass
 * straight to the optional listener without logging.
 */
final class LollipopRamCompletableTask implements CompletableTask.TaskAction<RamBoosterResult> {

    private final Config mConfig;
    private final OptimizerResultListener<RamBoosterResult> mListener;


    LollipopRamCompletableTask(Config config, OptimizerResultListener<RamBoosterResult> listener) {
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
        // A fresh provider is created on every run.
        RecentApplicationProvider applicationProvider = new Api21RecentApplicationProvider(mConfig);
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
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(RamBoosterResult progress) {
    }

    /**
     * Cancellation arrives as onComplete(null) rather than onCancelled, which the Lollipop
     * booster's wrapping listener treats as a silent stop.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onComplete(null);
        }
    }
}

/*
 * Runs the pre-Oreo cache scan as a task action and forwards lifecycle events to the result
 * listener. doInBackground starts the per-package stats requests and blocks until the scanner's
 * latch is released. It then returns the combined internal and external result.
 */
package com.miterio.optimizer.file.scan;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.concurrent.CountDownLatch;

/**
 * Pre-Oreo SystemCacheScan functionality
 */
public final class SystemCacheScanPreOreoTask implements CompletableTask.TaskAction<JunkResult> {
    private static final String TAG = "SystemCacheScanPreOreoTask";

    /**
     * Has a count of one; the scanner counts it down once all package stats replies have arrived.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    private final OptimizerResultListener<JunkResult> mCallback;
    private final Config mConfig;

    public SystemCacheScanPreOreoTask(Config config,
                                      OptimizerResultListener<JunkResult> callback) {
        mConfig = config;
        mCallback = callback;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> context) {

        synchronized (this) {
            SystemCacheScanPreOreo systemCacheScanOreo = new SystemCacheScanPreOreo(mConfig.getApplication(), context, mLatch);
            try {
                systemCacheScanOreo.getAppCache();
                mLatch.await();
                // Read only after the latch opens, when the observer has finished filling the
                // combined list.
                return systemCacheScanOreo.getCombinedCacheResult();
            } catch (InterruptedException e) {
                InternalLogger.error(TAG, e.getMessage());
                notifyAll();
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
                // An interrupted wait yields a null result instead of a partial list.
                return null;
            }
        }
    }

    @Override
    public void onFinish(JunkResult data) {
        mCallback.onComplete(data);
    }

    @Override
    public void onError(Exception exception) {
        mCallback.onError(exception);
    }

    @Override
    public void onProgress(JunkResult progressData) {
        mCallback.onUpdate(progressData);
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }
}

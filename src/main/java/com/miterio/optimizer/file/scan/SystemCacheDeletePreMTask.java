/*
 * Runs the pre-Oreo cache deletion as a task action and forwards each lifecycle event to the
 * result listener. doInBackground starts the deletion and blocks on a one-count latch until the
 * deleter reports completion. It then returns null, so no result list is produced.
 */
package com.miterio.optimizer.file.scan;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Pre-Oreo SystemCache deletion functionality
 */
public final class SystemCacheDeletePreMTask implements CompletableTask.TaskAction<JunkResult> {
    private static final String TAG = "SystemCacheDeletePreMTask";

    /**
     * Has a count of one and is shared with the deleter, which counts it down once cleanup is
     * reported or the reflective call fails.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    private final OptimizerResultListener<JunkResult> mCallback;
    private final Config mConfig;
    private final List<JunkInfo> mJunkInfos;

    public SystemCacheDeletePreMTask(Config config, List<JunkInfo> junkInfos,
                             OptimizerResultListener<JunkResult> callback) {
        mConfig = config;
        mCallback = callback;
        mJunkInfos = junkInfos;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> context) {

        synchronized (this) {
            SystemCacheDeletePreM systemCacheDeletePreM = new SystemCacheDeletePreM(mConfig.getApplication(), context, mLatch);
            try {
                systemCacheDeletePreM.deleteAppCache(mJunkInfos);
                // Blocks this background thread until the deleter counts down; meanwhile the task
                // object passed in receives progress updates.
                mLatch.await();
            } catch (InterruptedException e) {
                InternalLogger.error(TAG, e.getMessage());
                // Restores the interrupt flag that await cleared, so callers further up can see
                // the interruption.
                Thread.currentThread().interrupt();
                notifyAll();
            }
            // Also reached after an interruption; the result is null in both cases.
            return null;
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

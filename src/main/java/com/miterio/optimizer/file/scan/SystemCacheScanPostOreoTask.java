/*
 * Runs the external app folder scan as a task action on newer platform versions and forwards
 * lifecycle events to the result listener. doInBackground performs the scan synchronously and
 * returns a JunkResult wrapping the list, with no latch or package stats involved.
 */
package com.miterio.optimizer.file.scan;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

/**
 * Handles post Oreo SystemCacheScanTask
 */
public final class SystemCacheScanPostOreoTask implements CompletableTask.TaskAction<JunkResult> {
    public static final String TAG = "SystemCacheScanPostOreoTask";

    private final OptimizerResultListener<JunkResult> mCallback;
    private final Config mConfig;

    public SystemCacheScanPostOreoTask(Config config,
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
        // The task object is passed in as the callback, though this scan path never calls its
        // progress method.
        SystemCacheScan systemCacheScan = new SystemCacheScan(mConfig.getApplication(), context);
        return new JunkResult.Builder()
                .list(systemCacheScan.getExternalAppCache())
                .build();
    }

    @Override
    public void onFinish(JunkResult data) {
        mCallback.onComplete(data);
    }

    @Override
    public void onError(Exception exception) {
        mCallback.onError(exception);
        // The listener is notified before the exception is logged at debug level.
        InternalLogger.debug(TAG, "Exception:" + exception);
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

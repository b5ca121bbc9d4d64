/*
 * Runs SystemCacheDelete over the given entries in the background, using the Config's application
 * as its Context, and forwards every lifecycle event straight to the listener.
 */
package com.miterio.optimizer.file.scan;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;

public final class SystemCacheDeletePostMTask implements CompletableTask.TaskAction<JunkResult> {

    /**
     * Used without null checks, so a null listener makes any callback throw.
     */
    private final OptimizerResultListener<JunkResult> mCallback;
    private final Config mConfig;
    private final List<JunkInfo> mJunkInfos;

    public SystemCacheDeletePostMTask(Config config, List<JunkInfo> junkInfos, OptimizerResultListener<JunkResult> callback) {
        this.mConfig = config;
        this.mCallback = callback;
        this.mJunkInfos = junkInfos;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> task) {
        // The task itself is passed in as the progress sink, so each deleted folder reaches
        // onProgress and then the listener's onUpdate.
        SystemCacheDelete systemCacheDelete = new SystemCacheDelete(mConfig.getApplication(), task);
        systemCacheDelete.deleteExternalAppCache(mJunkInfos);
        // No summary result is built; onComplete receives null.
        return null;
    }

    @Override
    public void onFinish(JunkResult result) {
        mCallback.onComplete(result);
    }

    @Override
    public void onError(Exception e) {
        mCallback.onError(e);
    }

    @Override
    public void onProgress(JunkResult junkResult) {
        mCallback.onUpdate(junkResult);
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }

}

/*
 * Adapts a game junk scan to CompletableTask. The scan runs in doInBackground, and each lifecycle
 * callback is passed straight on to the OptimizerResultListener.
 */
package com.miterio.optimizer.gamebooster;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkResult;

public final class GameBoosterScanTask implements CompletableTask.TaskAction<JunkResult> {
    private final Config mConfig;
    private final OptimizerResultListener<JunkResult> mCallback;

    public GameBoosterScanTask(Config config, OptimizerResultListener<JunkResult> callback) {
        mConfig = config;
        mCallback = callback;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> completableTask) {
        // The scan receives this task itself, so per-game progress reaches the listener's onUpdate
        // through onProgress.
        GameBoosterScan scan = new GameBoosterScan(mConfig, completableTask);
        // The sorted list of non-empty game folders becomes the final result, which is handed to
        // onComplete through onFinish.
        return new JunkResult.Builder().list(scan.getGameJunks()).build();
    }

    @Override
    public void onFinish(JunkResult result) {
        mCallback.onComplete(result);
    }

    @Override
    public void onError(Exception error) {
        mCallback.onError(error);
    }

    @Override
    public void onProgress(JunkResult progress) {
        mCallback.onUpdate(progress);
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }
}

/*
 * Deletes the file at each given JunkInfo path in one background pass and forwards each task
 * lifecycle event to the listener unchanged.
 */
package com.miterio.optimizer.file.scan;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.io.File;
import java.util.List;

public final class ExternalJunkDeleteTask implements CompletableTask.TaskAction<JunkResult> {
    private final OptimizerResultListener<JunkResult> mCallback;
    private final List<JunkInfo> mJunksList;

    public ExternalJunkDeleteTask(List<JunkInfo> junksList, OptimizerResultListener<JunkResult> callback) {
        this.mCallback = callback;
        this.mJunksList = junksList;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> task) {
        // A progress result carrying the entry is sent only when the file existed and File.delete
        // returned true; a null path makes the File constructor throw, and File.delete does not
        // remove a non-empty directory.
        for (JunkInfo junkInfo : mJunksList) {
            File file = new File(junkInfo.getPath());
            if (file.exists() && file.delete()) {
                JunkResult progress = new JunkResult.Builder()
                        .progressInfo(junkInfo)
                        .build();
                task.updateProgress(progress);
            }
        }
        // The final result is null, so onComplete receives null and listeners must rely on the
        // progress updates.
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

package com.miterio.optimizer.gamebooster;

import android.text.TextUtils;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;

import java.io.File;
import java.util.List;

/**
 * Deletes each listed file or directory in the background and reports every deleted entry as a
 * progress result.
 */
final class GameBoostTask implements CompletableTask.TaskAction<JunkResult> {

    private final OptimizerResultListener<JunkResult> mCallback;
    private final List<JunkInfo> mJunksList;

    GameBoostTask(List<JunkInfo> list, OptimizerResultListener<JunkResult> callback) {
        mCallback = callback;
        mJunksList = list;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> completableTask) {
        for (JunkInfo junkInfo : mJunksList) {
            if (!TextUtils.isEmpty(junkInfo.getPath())) {
                File path = new File(junkInfo.getPath());
                // Only existing files and directories are deleted and reported. Entries with an
                // empty path and missing paths are skipped silently.
                if (path.exists()) {
                    CleanUtil.deleteFile(path);
                    JunkResult result = new JunkResult.Builder().progressInfo(junkInfo).build();
                    completableTask.updateProgress(result);
                }
            }
        }
        // Completion carries a null result, so listeners learn what was deleted only through
        // progress updates.
        return null;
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

/*
 * Removes the folders named by a list of JunkInfo paths and reports each removal as a progress
 * JunkResult through the owning CompletableTask.
 */
package com.miterio.optimizer.file.scan;

import android.content.Context;
import android.text.TextUtils;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;

import java.io.File;
import java.util.List;

class SystemCacheDelete {
    protected Context mContext;
    protected CompletableTask<JunkResult> mCallback;

    SystemCacheDelete(Context context, CompletableTask<JunkResult> callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 删除列表中每项路径所指的文件夹，并逐项汇报进度.
     * @param junkInfoList {@link JunkInfo} 的list
     */
    protected void deleteExternalAppCache(List<JunkInfo> junkInfoList) {
        for (JunkInfo rootInfo : junkInfoList) {
            // Entries with a null or empty path, a missing path or a path to a plain file are
            // skipped without any progress report.
            if (!TextUtils.isEmpty(rootInfo.getPath())) {
                File file = new File(rootInfo.getPath());
                if (file.exists() && file.isDirectory()) {
                    CleanUtil.deleteFile(file);
                    // Progress is sent after CleanUtil.deleteFile returns, whatever it managed to
                    // delete, and carries only the original entry as progressInfo.
                    JunkResult junkResult = new JunkResult.Builder()
                            .progressInfo(rootInfo)
                            .build();
                    mCallback.updateProgress(junkResult);
                }
            }
        }
    }
}

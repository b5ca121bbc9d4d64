/*
 * Background action that deletes every file listed in a FileInfoResult and reports to an optional
 * listener. CompletableTask drives it: onStart calls the listener's onStart, doInBackground
 * deletes each entry through StorageUtil, and the returned result goes to onFinish, which passes
 * it to onComplete. Every callback skips the listener when it is null.
 */
package com.miterio.optimizer.file;

import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.StorageUtil;

import java.util.InputMismatchException;

public final class FileDeleteTask implements CompletableTask.TaskAction<FileInfoResult> {

    private static final String TAG = FileDeleteTask.class.getSimpleName();

    private final OptimizerResultListener<FileInfoResult> listener;
    private final Context context;
    private final FileInfoResult fileInfoResult;

    public FileDeleteTask(Context context, OptimizerResultListener<FileInfoResult> listener,
                          FileInfoResult fileInfoResult) {

        this.context = context;
        this.listener = listener;
        this.fileInfoResult = fileInfoResult;
    }

    @Override
    public void onStart() {

        InternalLogger.debug(TAG, "File Scan Task Started");
        if (listener != null) {
            listener.onStart();
        }

    }

    @Override
    public FileInfoResult doInBackground(CompletableTask<FileInfoResult> task) {

        InternalLogger.debug(TAG, "File Scan Task DoInBG");
        // All three inputs must be present; a null context, result or file list skips deletion
        // entirely and takes the error path.
        if (context != null && fileInfoResult != null && fileInfoResult.getFileList() != null) {
            for (FileInfo fileInfo : fileInfoResult.getFileList()) {
                StorageUtil.deleteFile(fileInfo, context);
            }
            // Returns the same object it was given, whatever each deleteFile call did, so the
            // listener receives the list of files that were requested.
            return fileInfoResult;
        }

        // Reports the error to the listener directly, then returns null as the task result.
        onError(new InputMismatchException("Context is null"));
        return null;
    }


    @Override
    public void onFinish(FileInfoResult result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(FileInfoResult fileInfoResult) {

        InternalLogger.debug(TAG, "onProgress:" + fileInfoResult);
        if (listener != null) {
            listener.onUpdate(fileInfoResult);
        }
    }
}

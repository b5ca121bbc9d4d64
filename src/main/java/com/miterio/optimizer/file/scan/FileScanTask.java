/*
 * Connects a background file scan to the listener: doInBackground hands the Context and this
 * action to FileScanner.readFileInfoFromSystem and returns its FileInfoResult. The lifecycle
 * callbacks forward to the listener and log start, background work and progress.
 */
package com.miterio.optimizer.file.scan;

import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.FileScanner;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.InputMismatchException;

public final class FileScanTask implements CompletableTask.TaskAction<FileInfoResult> {
    private static final String TAG = "FileScanTask";

    private OptimizerResultListener<FileInfoResult> listener;
    /**
     * The constructor accepts null here; the check happens only in doInBackground.
     */
    private Context context;
    private FileScanner fileScanner;

    public FileScanTask(Context context, OptimizerResultListener<FileInfoResult> listener) {
        this.context = context;
        this.listener = listener;
        this.fileScanner = new FileScanner();
    }

    /**
     * onStart, onFinish, onError, onProgress and onCancel all skip a null listener.
     */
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
        // Without a Context the scan cannot run, so the failure is reported through
        // task.onException and null is returned as the result.
        if (context == null) {
            task.onException(new InputMismatchException("Context is null"));
            return null;
        }
        return fileScanner.readFileInfoFromSystem(context, this);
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
    public void onProgress(FileInfoResult fileInfoResult) {
        InternalLogger.debug(TAG, "onProgress:" + fileInfoResult);
        if (listener != null) {
            listener.onUpdate(fileInfoResult);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}

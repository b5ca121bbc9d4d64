/*
 * Base for FileOptimizer implementations that runs the asynchronous operations as background
 * tasks. Each such method wraps a TaskAction in a CompletableTask on the shared OptimizerExecutor
 * service, records it in the task list and starts it, handing the caller's listener to the task
 * instead of returning a value. cancel walks that list and cancels each recorded task. The
 * synchronous file operations throw UnsupportedOperationException, and list returns a folder
 * result with no children. getAllApplicationJunk also throws here and is replaced in the
 * subclasses.
 */
package com.miterio.optimizer.file;

import android.os.Build;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.file.scan.ExternalJunkDeleteTask;
import com.miterio.optimizer.file.scan.ExternalJunkScanTask;
import com.miterio.optimizer.file.scan.FileScanTask;
import com.miterio.optimizer.file.scan.SystemCacheDeletePostMTask;
import com.miterio.optimizer.file.scan.SystemCacheDeletePreMTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractFileOptimizer implements FileOptimizer{

    private final Config mConfig;
    /**
     * Holds every task started through addRunningTask; nothing here removes entries, so cancel
     * reaches every task this instance has launched.
     */
    private List<CompletableTask> completableTasks;

    AbstractFileOptimizer(Config config) {
        mConfig = config;
        completableTasks = new ArrayList<>();
    }

    @Override
    public void moveToRecyclerBin(File... dirs) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * Returns an empty result for the folder; its contents are not listed.
     * @param dir the folder
     * @param clientFilter the filter to accept while has to be listed. Can be null.
     * @return result holding the folder with no children
     */
    @Override
    public FileResult list(File dir, SuffixFileFilter clientFilter) {
        return new FileResult.Builder()
                .name(dir)
                .childCount(0)
                .build();
    }

    /**
     * Declared final, so subclasses cannot supply their own delete; every call fails with
     * UnsupportedOperationException.
     */
    @Override
    public final boolean delete(File... dirs) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void createFile(File parent, String name) {
        throw new UnsupportedOperationException("createFile  Method not implemented.");
    }

    @Override
    public void mkdir(File parent) {
        throw new UnsupportedOperationException("mkdir Method not implemented.");
    }

    /**
     * Subclasses override this with a version-specific system cache scan; a class that does not
     * override it fails here.
     */
    @Override
    public void getAllApplicationJunk(OptimizerResultListener<JunkResult> listener) {
        throw new UnsupportedOperationException("getAllApplicationJunk Method not implemented.");
    }

    @Override
    public void getAllExternalJunkFiles(OptimizerResultListener<JunkResult> listener) {

        // The scan task gets the config and the listener; this method never calls the listener, so
        // results come only from the task running on the executor.
        CompletableTask<JunkResult> task = new CompletableTask.Builder<JunkResult>()
                .execute(new ExternalJunkScanTask(getConfig(),listener))
                .executor(OptimizerExecutor.getInstance().executorService())
                .build();

        // The task is recorded before start so that a cancel issued while it runs can reach it.
        addRunningTask(task);
        task.start();

    }

    @Override
    public void deleteExternalJunk(List<JunkInfo> junkInfoList, OptimizerResultListener<JunkResult> listener) {

        CompletableTask<JunkResult> task = new CompletableTask.Builder<JunkResult>()
                .execute(new ExternalJunkDeleteTask(junkInfoList, listener))
                .executor(OptimizerExecutor.getInstance().executorService())
                .build();

        addRunningTask(task);
        task.start();

    }

    /**
     * Runs the cache delete task matching the platform version (before or from M).
     * @param junkInfoList  the junk entries whose cache has to be cleared
     * @param listener      the observer to listen to the deletion
     */
    @Override
    public void deleteAllAppsCache(List<JunkInfo> junkInfoList, OptimizerResultListener<JunkResult> listener) {

        // Locks on this instance, the same monitor as deleteFiles and the subclasses'
        // getAllApplicationJunk, so building, recording and starting tasks in those methods do not
        // interleave.
        synchronized (this) {

            CompletableTask<JunkResult> completableTask;
            // Android M is API 23, so API 22 runs the pre-M delete task and API 23 or later runs
            // the post-M one; both get the same config, list and listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                completableTask = new CompletableTask.Builder<JunkResult>()
                        .execute(new SystemCacheDeletePreMTask(getConfig(), junkInfoList, listener))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();

                addRunningTask(completableTask);
                completableTask.start();
            } else {

                completableTask = new CompletableTask.Builder<JunkResult>()
                        .execute(new SystemCacheDeletePostMTask(getConfig(), junkInfoList, listener))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();

                addRunningTask(completableTask);
                completableTask.start();
            }
        }

    }

    protected Config getConfig(){
        return mConfig;
    }

    @Override
    public void getLargeFiles(OptimizerResultListener<FileInfoResult> listener) {

        CompletableTask<FileInfoResult> task = new CompletableTask.Builder<FileInfoResult>()
                .execute(new FileScanTask(mConfig.getApplication(), listener))
                .executor(OptimizerExecutor.getInstance().executorService())
                .build();
        addRunningTask(task);
        task.start();

    }

    /**
     * Final so that every subclass task is recorded the same way and stays reachable from cancel.
     */
    protected final void addRunningTask(CompletableTask completableTask){
        completableTasks.add(completableTask);
    }

    @Override
    public final void cancel() {
        // Calls cancel on every recorded task in the order they were added, including tasks
        // started long before.
        for (CompletableTask completableTask : completableTasks){
            completableTask.cancel();
        }
    }

    @Override
    public void deleteFiles(OptimizerResultListener<FileInfoResult> listener, FileInfoResult fileInfoResult) {

        synchronized (this) {

            CompletableTask<FileInfoResult> completableTask;
            // The delete task receives the application as its context plus the caller's result,
            // whose file list it deletes entry by entry.
            completableTask = new CompletableTask.Builder<FileInfoResult>()
                    .execute(new FileDeleteTask(mConfig.getApplication(), listener, fileInfoResult))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            addRunningTask(completableTask);
            completableTask.start();
        }
    }
}

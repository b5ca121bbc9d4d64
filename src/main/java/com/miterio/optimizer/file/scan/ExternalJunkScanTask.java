/*
 * Scans external storage for junk files in parallel, one job per extension from the Config, and
 * merges the findings into one size-sorted JunkResult. doInBackground submits a JunkResultCallable
 * per extension to a five-thread pool, shuts the pool down and waits up to one hour, then collects
 * each job's list and total size. Each job also sends its own summary through the task's progress
 * channel, which reaches the listener via onProgress. The listener is dropped after finish, error
 * or cancel, so later events go nowhere.
 */
package com.miterio.optimizer.file.scan;

import android.os.Environment;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.SuffixFileFilter;
import com.miterio.optimizer.file.comparator.JunkInfoReverseComparator;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalJunkScanTask implements CompletableTask.TaskAction<JunkResult> {
    private static final String TAG = "ExternalJunkScanTask";
    private final Config mConfig;
    private OptimizerResultListener<JunkResult> mCallback;
    /**
     * Futures in submission order; cleared together with the listener once the task ends.
     */
    private final List<Future<JunkResult>> mCallableList = new ArrayList<>();
    /**
     * Created with the task and shut down inside doInBackground, so the same instance cannot scan
     * twice: later submissions would be rejected.
     */
    private final ExecutorService mFixedExecutorService = Executors.newFixedThreadPool(5);

    public ExternalJunkScanTask(Config config, OptimizerResultListener<JunkResult> callback) {
        this.mConfig = config;
        this.mCallback = callback;
    }

    /**
     * Walks the tree under one root for one extension and returns both the files it found and a
     * summary entry for that extension.
     */
    private static final class JunkResultCallable implements Callable<JunkResult> {
        private final File file;
        private final String extension;
        private final CompletableTask<JunkResult> task;

        private JunkResultCallable(File file, String extension, CompletableTask<JunkResult> task) {
            this.file = file;
            this.extension = extension;
            this.task = task;
        }

        @Override
        public JunkResult call() throws Exception {
            List<JunkInfo> list = new LinkedList<>();
            // An explicit stack gives a depth-first walk without recursion; only children accepted
            // by the suffix filter are pushed.
            Stack<File> stack = new Stack<>();
            stack.push(file);
            long allSize = 0;
            while (!stack.isEmpty()) {
                File readFile = stack.pop();
                // Depth is the slash count of the absolute path, so /storage/emulated/0/a/b.log
                // (5) is kept while /storage/emulated/0/a/b/c.log (6) is skipped; a skipped
                // directory is never listed.
                if (getFileDepth(readFile) > 5) {
                    continue;
                }
                if (readFile.isDirectory()) {
                    File[] files = readFile.listFiles(
                            new SuffixFileFilter(extension)
                    );
                    if (files != null) {
                        for (File f : files) {
                            stack.push(f);
                        }
                    }
                } else if (readFile.isFile()) {
                    allSize += readFile.length();
                    JunkInfo info = new JunkInfo.Builder()
                            .setSize(readFile.length())
                            .setName(readFile.getName())
                            .setPath(readFile.getAbsolutePath())
                            .build();
                    list.add(info);
                }
            }
            // The summary entry is named after the extension, with the total size and an empty
            // path, and becomes the progress entry.
            JunkInfo progressJunkInfo = new JunkInfo.Builder()
                    .setSize(allSize)
                    .setName(extension)
                    .setPath("")
                    .build();

            JunkResult junkResult = new JunkResult.Builder()
                    .progressInfo(progressJunkInfo)
                    .list(list)
                    .size(allSize).build();
            Thread.sleep(20);
            // Progress is sent before returning, so the listener sees each extension's summary as
            // soon as that job finishes, in whatever order the jobs complete.
            task.updateProgress(junkResult);
            return junkResult;
        }
    }

    /**
     * 按路径中 "/" 的个数计算文件深度.
     */
    private static int getFileDepth(File readFile) {
        Pattern pattern = Pattern.compile("[/]");
        Matcher matcher = pattern.matcher(readFile.getAbsolutePath());

        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public JunkResult doInBackground(CompletableTask<JunkResult> task) {
        //sdcard path, such as /sdcard
        final File externalStorageDir = Environment.getExternalStorageDirectory();
        for (String extension : mConfig.getCacheExtensions()) {
            JunkResultCallable scanRunnable = new JunkResultCallable(externalStorageDir, extension, task);
            final Future<JunkResult> future = mFixedExecutorService.submit(scanRunnable);
            mCallableList.add(future);
        }
        mFixedExecutorService.shutdown();
        try {
            // Waits until every job ends or the hour passes; an interruption is logged and the
            // thread's interrupt flag is set again.
            mFixedExecutorService.awaitTermination(1, TimeUnit.HOURS);
            // end of all callable
        } catch (InterruptedException e) {
            InternalLogger.error(ExternalJunkScanTask.class.getSimpleName(), e);
            Thread.currentThread().interrupt();
        }
        long allSize = 0;
        List<JunkInfo> list = new ArrayList<>();
        for (Future<JunkResult> future : mCallableList) {
            try {
                // A job that threw is logged, and its extension is left out of the merged list and
                // total.
                for (JunkInfo junkInfo : future.get().getList()) {
                    list.add(junkInfo);
                }
                allSize += future.get().getSize();
            } catch (InterruptedException | ExecutionException e) {
                InternalLogger.error(TAG, ">>" + e.getMessage());
            }
        }
        // Largest files first, ties by name, per JunkInfoReverseComparator; the merged result
        // carries no progress entry.
        Collections.sort(list, new JunkInfoReverseComparator());
        return new JunkResult.Builder()
                .size(allSize)
                .list(list)
                .build();
    }

    @Override
    public void onFinish(JunkResult result) {
        if (null != mCallback) {
            mCallback.onComplete(result);
        }
        setCallbackNull();
    }

    @Override
    public void onError(Exception e) {
        if (null != mCallback) {
            mCallback.onError(e);
        }
        setCallbackNull();
    }

    @Override
    public void onProgress(JunkResult junkResult) {
        if (null != mCallback) {
            mCallback.onUpdate(junkResult);
        }
    }

    @Override
    public void onCancel() {
        // shutdownNow interrupts running jobs, which can end them early, for example during their
        // short sleep.
        if (mFixedExecutorService != null) {
            mFixedExecutorService.shutdownNow();
        }
        if (null != mCallback) {
            mCallback.onCancelled();
        }
        setCallbackNull();
    }

    /**
     * Runs after every terminal event so later callbacks are ignored and the collected futures are
     * released.
     */
    private void setCallbackNull() {
        mCallback = null;
        mCallableList.clear();
    }
}

/*
 * Optimizer variant whose application junk scan runs SystemCacheScanPostOreoTask on the shared
 * executor; every other operation is inherited. The package-private constructor means instances
 * are created only inside this package.
 */
package com.miterio.optimizer.file;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.file.scan.SystemCacheScanPostOreoTask;

 public final class FileOptimizerPostOreoImpl extends AbstractFileOptimizer {

     FileOptimizerPostOreoImpl(Config config) {
        super(config);
    }

     @Override
     public void getAllApplicationJunk(OptimizerResultListener<JunkResult> listener) {
         synchronized (this) {
             CompletableTask task = new CompletableTask.Builder<JunkResult>()
                     .execute(new SystemCacheScanPostOreoTask(getConfig(), listener))
                     .executor(OptimizerExecutor.getInstance().executorService())
                     .build();
             // The task is recorded before start so cancel can reach it, and the lock on this
             // instance matches the base class's synchronized methods.
             addRunningTask(task);
             task.start();
         }
     }
 }

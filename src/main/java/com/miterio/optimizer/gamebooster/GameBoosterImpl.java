/*
 * Runs game junk scans and game boosts as CompletableTasks on the shared optimizer executor,
 * keeping one current task in mTask. Starting either operation cancels the stored task and
 * replaces it, and cancel stops it and clears the field.
 */
package com.miterio.optimizer.gamebooster;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;

final public class GameBoosterImpl implements GameBooster {
    private final Config mConfig;
    private CompletableTask mTask;

    GameBoosterImpl(Config config) {
        mConfig = config;
    }

    @Override
    public void getGameJunks(OptimizerResultListener<JunkResult> callback) {
        // Holding the lock on this makes cancel-then-replace of mTask a single step with respect
        // to other getGameJunks calls.
        synchronized (this) {
            if (mTask != null) {
                mTask.cancel();
            }
            mTask = new CompletableTask.Builder<JunkResult>()
                    .execute(new GameBoosterScanTask(mConfig, callback))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            mTask.start();
        }
    }

    @Override
    public void boostGames(List<JunkInfo> junksList, OptimizerResultListener<JunkResult> callback) {
        // The previous task is cancelled before its reference is overwritten, because afterwards
        // it could no longer be reached to stop it.
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new CompletableTask.Builder<JunkResult>()
                .execute(new GameBoostTask(junksList, callback))
                .executor(OptimizerExecutor.getInstance().executorService())
                .build();
        mTask.start();
    }

    @Override
    public void cancel() {
        if (mTask != null) {
            mTask.cancel();
            // Clearing the field makes a repeated cancel a no-op until a new scan or boost starts.
            mTask = null;
        }
    }
}

/*
 * Shared base for the version-specific RAM boosters: it resolves the application context and
 * ActivityManager once from the Config and supplies the kill step, leaving fetching and cleanup to
 * subclasses. Subclasses call boost here once they hold a non-empty list of applications to stop.
 */
package com.miterio.optimizer.ram;

import android.app.ActivityManager;
import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;

import java.util.List;

abstract class AbstractRamBooster implements RamBooster {
    private final Config mConfig;
    private ActivityManager mActivityManager;
    private Context mContext;


    /**
     * Requires that config.getApplication() returns a usable context; the ActivityManager looked
     * up here is reused by every boost.
     */
    AbstractRamBooster(Config config) {
        this.mConfig = config;
        this.mContext = mConfig.getApplication();
        mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    ActivityManager getActivityManager() {
        return this.mActivityManager;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Config getConfig() {
        return mConfig;
    }

    @Override
    public void boost(List<ApplicationInformation> list, OptimizerResultListener<RamBoosterResult> listener) {
        // Each call builds and starts a fresh kill task on the shared optimizer executor; the task
        // is not kept in a field.
        synchronized (this) {
            new CompletableTask.Builder<RamBoosterResult>()
                    .execute(new RamBoostingCompletableTask(mContext, mActivityManager, list, listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build()
                    .start();
        }
    }
}

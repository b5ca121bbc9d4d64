/*
 * Base for each platform-specific CpuCooler. The constructor resolves the application Context and
 * its ActivityManager once from the Config. refresh runs the kill step as a CompletableTask on the
 * shared optimizer executor. Subclasses implement getRunningApplications. They send non-empty
 * lists, or lists they fetched themselves, into this refresh through super.refresh.
 */
package com.miterio.optimizer.cpu;

import android.app.ActivityManager;
import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.List;

/**
 * Abstract Cpu Cooler class, which exposes the common functionalities of Cpu Cooler.
 * As this is package private this is not accessible outside this package.
 *
 * @see CpuCooler
 * @see CpuCoolerProvider
 */

abstract class AbstractCpuCooler implements CpuCooler {
        private final Config mConfig;
        private Context mContext;
        private ActivityManager mActivityManager;
        /**
         * Holds the most recent kill task. Each refresh replaces it, so a later cancel reaches
         * only the latest run.
         */
        private CompletableTask<CpuCoolerResult> mTask;

        AbstractCpuCooler(Config config) {
            this.mConfig = config;
            this.mContext = this.mConfig.getApplication();
            this.mActivityManager = (ActivityManager) mContext.getSystemService
                    (Context.ACTIVITY_SERVICE);
        }


        @Override
        public void refresh(List<ApplicationInformation> runningApplications,
                            OptimizerResultListener<CpuCoolerResult> listener) {
            // Cancelling before replacing means a second refresh abandons the earlier kill run
            // instead of running beside it. On the first call the field is null and nothing is
            // cancelled.
            if (mTask != null) {
                mTask.cancel();
            }

            // The new task is built and started under the lock, so the field always refers to a
            // task that has been started.
            synchronized(this) {
                mTask = new CompletableTask.Builder<CpuCoolerResult>()
                        .execute(new CpuCoolingCompletableTask(mContext,
                                mActivityManager, runningApplications, listener))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();
                mTask.start();
            }

        }

        protected Context getContext() {
            return mContext;
        }

        protected Config getConfig() {
            return mConfig;
        }

        /**
         * Cancels the last kill task, if one was ever created. The reference stays in the field
         * afterwards.
         */
        @Override
        public void onDestroy() {
            if (mTask != null) {
                mTask.cancel();
            }
        }
}

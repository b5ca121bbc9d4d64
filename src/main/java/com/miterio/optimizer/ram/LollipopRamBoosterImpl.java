package com.miterio.optimizer.ram;

import android.support.annotation.NonNull;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

/**
 * Booster chosen for API 21 through 23. It tracks one fetch task, a LollipopRamCompletableTask
 * reading recent applications through the API 21 provider, started by getRunningApplications or by
 * boost with no list. For an empty boost the fetched list passes through a wrapping listener to
 * the parent's kill task; onDestroy cancels the tracked fetch.
 */
final class LollipopRamBoosterImpl extends AbstractRamBooster {

    private static final String TAG = "LollipopRamBoosterImpl";
    /**
     * Raw type; holds only the latest fetch task, never the kill tasks the parent starts.
     */
    private CompletableTask task;

    LollipopRamBoosterImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<RamBoosterResult> listener) {
        InternalLogger.debug(TAG, "getting running applications");
        synchronized (this) {
            // Any earlier fetch is cancelled before the new one replaces the reference.
            if (task != null) task.cancel();
            task = new CompletableTask.Builder<RamBoosterResult>()
                    .execute(new LollipopRamCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void boost(List<ApplicationInformation> list, OptimizerResultListener<RamBoosterResult> listener) {
        synchronized (this) {
            // Empty or null input selects fetch-then-kill; otherwise the given list goes straight
            // to the parent.
            if (list == null || list.isEmpty()) {
                if (task != null) task.cancel();
                task = new CompletableTask.Builder<RamBoosterResult>()
                        .execute(new LollipopRamCompletableTask(getConfig(), getListener(listener)))
                        .executor(OptimizerExecutor.getInstance().executorService())
                        .build();
                task.start();
            } else {
                super.boost(list, listener);
            }
        }
    }

    @NonNull
    private OptimizerResultListener<RamBoosterResult> getListener(OptimizerResultListener<RamBoosterResult> listener) {
        // Wraps the caller's listener: onStart and onError pass through, while onComplete decides
        // whether a kill follows.
        return new OptimizerResultListener<RamBoosterResult>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(RamBoosterResult result) {
                if (result != null) {
                    // An empty fetch reports onCancelled; a null result, sent by the fetch task on
                    // cancel, produces no callback at all.
                    if (result.getRamUsage().getApplicationList().isEmpty()) {
                        if (listener != null) listener.onCancelled();
                    } else {
                        LollipopRamBoosterImpl.super.boost(result.getRamUsage().getApplicationList(), listener);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
                // Logging comes after the caller is told, so an exception thrown by the listener
                // skips the log.
                InternalLogger.debug(TAG, e.getLocalizedMessage());
            }
        };
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}

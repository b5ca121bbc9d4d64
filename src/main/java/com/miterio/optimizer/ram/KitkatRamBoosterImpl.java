/*
 * Runs the KitKat-era fetch and kill flow. getRunningApplications and an empty boost both start a
 * KitkatRamCompletableTask that lists recent applications; for boost, a wrapping listener then
 * hands that list to the parent's kill task, or reports onCancelled when nothing was found.
 * Starting either path cancels the previously tracked fetch task first, and onDestroy cancels
 * whatever is tracked.
 */
package com.miterio.optimizer.ram;

import android.support.annotation.NonNull;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;

import java.util.List;

/**
 * Booster used for API 20 and below. Only one fetch task is tracked at a time.
 */
final class KitkatRamBoosterImpl extends AbstractRamBooster {
    private CompletableTask<RamBoosterResult> task;

    KitkatRamBoosterImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<RamBoosterResult> listener) {
        synchronized (this) {
            // Cancelling before reassigning means an earlier fetch is not left running without a
            // reference.
            if (task != null) task.cancel();
            task = new CompletableTask.Builder<RamBoosterResult>()
                    .execute(new KitkatRamCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void boost(List<ApplicationInformation> list, OptimizerResultListener<RamBoosterResult> listener) {
        synchronized (this) {
            // A null or empty list means fetch first, then kill what was fetched; a non-empty list
            // goes directly to the parent without touching the tracked task.
            if (list == null || list.isEmpty()) {
                if (task != null) task.cancel();
                task = new CompletableTask.Builder<RamBoosterResult>()
                        .execute(new KitkatRamCompletableTask(getConfig(), getListener(listener)))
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
        // The caller's onStart is forwarded here and fires again when the kill task starts, so one
        // boost can call it twice.
        return new OptimizerResultListener<RamBoosterResult>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(RamBoosterResult result) {
                // A null result, which the fetch task sends from onCancel, ends the flow with no
                // further callback to the caller.
                if (result != null) {
                    if (result.getRamUsage().getApplicationList().isEmpty()) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    } else {
                        // The qualified super call runs the parent's kill task directly instead of
                        // re-entering this class's boost.
                        KitkatRamBoosterImpl.super.boost(result.getRamUsage().getApplicationList(), listener);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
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

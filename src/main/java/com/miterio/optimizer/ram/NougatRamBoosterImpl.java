/*
 * Booster chosen for API 24 and above. Like the other version boosters it keeps one fetch task,
 * here a NougatRamCompletableTask backed by the API 24 provider, restarts it on each
 * getRunningApplications or empty boost, and cancels it in onDestroy. Its wrapping listener does
 * not forward onStart, so a boost with no list reports start to the caller only once, from the
 * parent's kill task.
 */
package com.miterio.optimizer.ram;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.N)
final class NougatRamBoosterImpl extends AbstractRamBooster {
    private static final String TAG = "NougatRamBoosterImpl";
    /**
     * Tracks only fetch tasks; the parent's kill tasks are never stored here.
     */
    private CompletableTask task;

    NougatRamBoosterImpl(Config config) {
        super(config);
    }

    @Override
    public void getRunningApplications(OptimizerResultListener<RamBoosterResult> listener) {
        synchronized (this) {
            // Cancel first so the replaced fetch does not keep running unreferenced.
            if (task != null) task.cancel();
            task = new CompletableTask.Builder<RamBoosterResult>()
                    .execute(new NougatRamCompletableTask(getConfig(), listener))
                    .executor(OptimizerExecutor.getInstance().executorService())
                    .build();
            task.start();
        }
    }

    @Override
    public void boost(List<ApplicationInformation> list, OptimizerResultListener<RamBoosterResult> listener) {
        synchronized (this) {
            // With no list to kill, the recent applications are fetched first; a supplied list is
            // killed directly.
            if (list == null || list.isEmpty()) {
                if (task != null) task.cancel();
                task = new CompletableTask.Builder<RamBoosterResult>()
                        .execute(new NougatRamCompletableTask(getConfig(), getListener(listener)))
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
        return new OptimizerResultListener<RamBoosterResult>() {
            @Override
            public void onStart() {
                // Only logged; the caller's onStart comes later from the kill task.
                InternalLogger.debug(TAG, "onStart");
            }

            @Override
            public void onComplete(RamBoosterResult result) {
                // A null result yields no callback, and an empty list reports onCancelled;
                // otherwise the parent kills the fetched list with the caller's listener.
                if (result != null) {
                    if (result.getRamUsage().getApplicationList().isEmpty()) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    } else {
                        NougatRamBoosterImpl.super.boost(result.getRamUsage().getApplicationList(), listener);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Logs before forwarding, the reverse of the Lollipop booster's order.
                InternalLogger.debug(TAG, "onError" + e.getLocalizedMessage());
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

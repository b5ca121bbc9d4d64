/*
 * Task action for the kill step: its background step passes the given applications to
 * PackageManagerUtils.killApps along with the context and ActivityManager, then returns a
 * RamBoosterResult wrapping that same list. Start, finish, error and cancel are logged as noted
 * and forwarded to the optional listener.
 */
package com.miterio.optimizer.ram;

import android.app.ActivityManager;
import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.PackageManagerUtils;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

final class RamBoostingCompletableTask implements CompletableTask.TaskAction<RamBoosterResult> {

    private static final String TAG = "RamBoostingCompletableTask";
    private ActivityManager mActivityManager;
    private final OptimizerResultListener<RamBoosterResult> mListener;
    private Context mContext;
    /**
     * The same list is both passed to the kill call and returned in the result.
     */
    private List<ApplicationInformation> mRunningApplications;

    RamBoostingCompletableTask(Context context, ActivityManager am, List<ApplicationInformation> list, OptimizerResultListener<RamBoosterResult> listener) {
        this.mContext = context;
        this.mActivityManager = am;
        this.mRunningApplications = list;
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        InternalLogger.debug(TAG, "Boosting started");
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public RamBoosterResult doInBackground(CompletableTask task) {
        PackageManagerUtils.killApps(mContext, mActivityManager, mRunningApplications);
        // The result reports the requested list, not a fresh reading of which applications are
        // still running.
        return new RamBoosterResult(new RamUsage(mRunningApplications));
    }

    @Override
    public void onFinish(RamBoosterResult task) {
        InternalLogger.debug(TAG, "finished");
        if (mListener != null) {
            mListener.onComplete(task);
        }
    }

    @Override
    public void onError(Exception e) {
        InternalLogger.debug(TAG, "onError" + e);
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    @Override
    public void onProgress(RamBoosterResult progress) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * Cancellation reports onCancelled, matching the Nougat fetch task.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }
}

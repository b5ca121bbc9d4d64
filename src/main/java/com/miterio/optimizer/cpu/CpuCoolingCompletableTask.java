/*
 * Task action that performs the kill step. Given a list of applications, it stops them in the
 * background through PackageManagerUtils and reports the same list back as a CpuCoolerResult.
 * CompletableTask drives its callbacks. Each callback forwards start, completion, error or
 * cancellation to an optional listener, logging along the way. AbstractCpuCooler.refresh builds it
 * and runs it on the optimizer executor.
 */
package com.miterio.optimizer.cpu;

import android.app.ActivityManager;
import android.content.Context;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.PackageManagerUtils;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.List;

/**
 * Async task performing CPU cooling.
 *
 * @see CompletableTask.TaskAction
 * @see CpuCoolerResult
 */
final class CpuCoolingCompletableTask
        implements CompletableTask.TaskAction<CpuCoolerResult> {

    private static final String TAG = CpuCoolingCompletableTask.class.getSimpleName();

    private Context mContext;
    private ActivityManager mActivityManager;
    private List<ApplicationInformation> mRunningApplications;
    /**
     * May be null. Every callback checks it before forwarding.
     */
    private final OptimizerResultListener<CpuCoolerResult> mListener;


    CpuCoolingCompletableTask(Context context,
                              ActivityManager activityManager,
                              List<ApplicationInformation> runningApplications,
                              OptimizerResultListener<CpuCoolerResult> listener) {
        this.mContext = context;
        this.mActivityManager = activityManager;
        this.mRunningApplications = runningApplications;
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        InternalLogger.debug(TAG, "Boosting started");
        if (mListener != null) {
            mListener.onStart();
        }
    }


    /**
     * The result wraps the same list object that was given to the constructor. The listener
     * therefore receives the requested applications once killApps returns, or onError if it throws
     * through the task.
     */
    @Override
    public CpuCoolerResult doInBackground(CompletableTask canceller) {
        //To kill the applications
        PackageManagerUtils.killApps(mContext, mActivityManager, mRunningApplications);
        return new CpuCoolerResult(mRunningApplications);
    }

    @Override
    public void onFinish(CpuCoolerResult result) {
        InternalLogger.debug(TAG, "finished");
        if (mListener != null) {
            mListener.onComplete(result);
        }
    }

    @Override
    public void onError(Exception e) {
        InternalLogger.debug(TAG, "onError" + e);
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Progress is only logged; nothing is forwarded to the listener.
     */
    @Override
    public void onProgress(CpuCoolerResult result) {
        InternalLogger.debug(TAG, "onProgress");
    }

    /**
     * The Kitkat and Lollipop fetch tasks report cancellation as onComplete(null). This task
     * reports it through onCancelled instead.
     */
    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }
}

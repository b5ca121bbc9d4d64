/*
 * Dispatches scheduled jobs by id: id 4 runs UdsCleanupScheduler.runUdsCleanup on the calling
 * thread, and other ids do nothing.
 */
package norsavia.core;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.norsavia.JobSchedulerService;


public final class JobSchedulerHandler implements JobStartHandler {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onStartJob(@NonNull Context context, @NonNull JobParameters params) {
        switch(params.getJobId()) {
            case 4:
                UdsCleanupScheduler.runUdsCleanup(context);
                break;
            default:
                break;
        }

        // Returning false follows the JobService convention that the job's work is already
        // finished.
        return false;
    }
}

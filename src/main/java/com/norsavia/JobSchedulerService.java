/*
 * Runs and manages the SDK's JobScheduler jobs on API 21 and later. Static helpers, called from
 * AlarmReceiver, cancel or schedule jobs by id. Id 1 is auto-restart and id 2 is auto-update, both
 * periodic, while scheduleJob posts a one-shot job with a delay window. When a job fires,
 * onStartJob starts the SDK service for id 1, requests an update for id 2, notifies the agreement
 * callback for JOB_ID_AGREEMENT_MANAGER, and hands every other id to the handler list.
 */
package com.norsavia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.AgreementController;
import norsavia.core.AgreementState;
import norsavia.core.AlarmScheduler;
import norsavia.core.JobFinisher;
import norsavia.core.JobSchedulerHandler;
import norsavia.core.JobSchedulerServiceInit;
import norsavia.core.JobStartHandler;
import norsavia.core.UpdateScheduler;

/**
 * Класс, который используется для запуска задач
 */
@TargetApi(21)
@NotObfuscated
public class JobSchedulerService extends JobService {

    private static final String TAG = JobSchedulerService.class.getSimpleName();

    private final List<JobStartHandler> handlers;

    /**
     * Ids 1 and 2 are used as literals below for auto-restart and auto-update, so these constants
     * must stay distinct from them.
     */
    public static final int JOB_ID_AGREEMENT_MANAGER = 3;
    public static final int KSN_UPDATE_JOB_ID = 5;
    public static final int JOB_ID_UDS_CLEANUP = 4;

    public static final long JOB_SCHEDULER_DELTA = 5000L;
    public static final long JOB_SCHEDULER_MIN_DELAY = 1L;

    public JobSchedulerService() {
        new JobSchedulerServiceInit();

        List<JobStartHandler> localHandlers = new ArrayList<>();
        localHandlers.add(new JobSchedulerHandler());

        handlers = localHandlers;
    }

    public static void cancelAutoRestartJob(Context context) {
        cancelJob(context, 1);
    }

    public static void cancelAutoupdateJob(Context context) {
        cancelJob(context, 2);
    }

    /**
     * Cancelling an id that has no pending job does nothing, and a null scheduler service is
     * skipped.
     */
    public static void cancelJob(Context context, int jobId) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(jobId);
        }
    }

    public static boolean scheduleAutoRestartJob(Context context, long jobTimeout) {
        return scheduleRepeatingJob(context, jobTimeout, 1);
    }

    public static boolean scheduleAutoupdateJob(Context context, long jobTimeout) {
        return scheduleRepeatingJob(context, jobTimeout, 2);
    }

    public static boolean scheduleJob(Context context, long minDelay,
                                      long maxDelay, int jobId) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return false;
        }

        // The job runs no earlier than minDelay and no later than maxDelay milliseconds from now.
        // Scheduling an id that is already pending replaces that job.
        JobInfo jobInfo = new JobInfo.Builder(jobId,
                new ComponentName(context, JobSchedulerService.class))
                .setMinimumLatency(minDelay)
                .setOverrideDeadline(maxDelay)
                .build();

        try {
            // schedule returns RESULT_SUCCESS, which is 1, or RESULT_FAILURE, which is 0. An
            // IllegalArgumentException thrown by it is also turned into false.
            if (jobScheduler.schedule(jobInfo) > 0) {
                return true;
            }
        } catch (IllegalArgumentException e) { /* ignored */ }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static boolean scheduleRepeatingJob(Context context, long jobTimeout, int jobId) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return false;
        }

        // If a job with this id is already pending, the call returns false, so a repeated call
        // keeps the old period instead of replacing it.
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        boolean isJobScheduled = false;
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.get(i).getId() == jobId) {
                isJobScheduled = true;
                break;
            }
        }

        if (isJobScheduled) {
            return false;
        }

        JobInfo.Builder jobInfoBuilder =
                new JobInfo.Builder(jobId,
                        new ComponentName(context, JobSchedulerService.class))
                        .setPeriodic(jobTimeout);
        // Persisting the job across reboots requires RECEIVE_BOOT_COMPLETED, and 0 is
        // PERMISSION_GRANTED. Without the permission, the job is scheduled unpersisted.
        int processPermission = context.checkPermission(
                "android.permission.RECEIVE_BOOT_COMPLETED", android.os.Process.myPid(),
                android.os.Process.myUid());
        if (processPermission == 0) {
            jobInfoBuilder.setPersisted(true);
        }

        JobInfo jobInfo = jobInfoBuilder.build();

        try {
            if (jobScheduler.schedule(jobInfo) > 0) {
                return true;
            }
        } catch (IllegalArgumentException e) { /* ignored */ }
        return false;

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        switch (params.getJobId()) {
            case 1: {
                SdkService.start(this);
                AlarmScheduler.isEnabled();
                break;
            }

            case 2: {
                // The value from requestUpdate is returned to the scheduler: true keeps the job
                // running until jobFinished is called for these params.
                return UpdateScheduler.requestUpdate(new JobFinisher(this, params));
            }

            case JOB_ID_AGREEMENT_MANAGER: {
                AgreementController agreementController = AgreementController.getInstance();
                AgreementState state = agreementController.callback;
                // With no agreement callback set, the job simply ends.
                if (state != null) {
                    state.onScheduledJob();
                }
                break;
            }

            default: {
                for (JobStartHandler handler : handlers) {
                    // Handlers get the application context rather than the service.
                    handler.onStartJob(getApplicationContext(), params);
                }
                break;
            }
        }
        // For every case except id 2, false tells the scheduler the work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks the scheduler not to retry a job that was stopped early.
        return false;
    }
}

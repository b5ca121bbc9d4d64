/*
 * Completion callback for work started from a scheduled job: onFinished tells the
 * JobSchedulerService that the job with these parameters is done, with no reschedule requested.
 */
package norsavia.core;

import android.app.job.JobParameters;

import com.norsavia.JobSchedulerService;

public final class JobFinisher implements UpdateCallback
{
    private JobSchedulerService jobService;
    private JobParameters jobParams;
    public JobFinisher(JobSchedulerService jobService, JobParameters jobParams)
    {
        this.jobService = jobService;
        this.jobParams = jobParams;
    }

    @Override
    public final void onFinished()
    {
        jobService.jobFinished(this.jobParams, false);
    }
}

/*
 * Job that registers the battery receiver again each time it runs and then schedules its own next
 * run, so monitoring carries on through repeated jobs.
 */
package com.miterio.optimizer.client.batterylowmonitor;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.miterio.optimizer.client.utils.AndroidUtils;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BatteryMonitorJobScheduler extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        AndroidUtils.startReceiver(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The next run is scheduled from inside this one, which keeps the job repeating.
            AndroidUtils.scheduleJob(getApplicationContext());
            // False tells the system the work is done when this method returns.
            return false;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to retry a stopped job; the next run comes from scheduleJob.
        return false;
    }
}

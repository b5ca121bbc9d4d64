/*
 * Contract for handling a job start with its Context and JobParameters, annotated for the UI
 * thread.
 */
package norsavia.core;

import android.app.job.JobParameters;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public interface JobStartHandler {
    @UiThread
    boolean onStartJob(@NonNull Context context, @NonNull JobParameters jobParameters);
}

/*
 * Android service with no binding that is kept running as sticky and rescheduled after destruction
 * unless it was stopped explicitly. start clears the stopped flag and asks the system to start the
 * service. If the system refuses with IllegalStateException, start asks the foreground request to
 * move the app forward and then starts the service from a new thread through SdkServiceStarter.
 * stop sets the flag so that onDestroy skips the restart.
 */
package com.norsavia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.NorsaViaBase;
import norsavia.core.SdkServiceStarter;

@NotObfuscated
public class SdkService extends Service {

    private static final String TAG = SdkService.class.getSimpleName();

    /**
     * volatile because start and stop write it, possibly from other threads, and onDestroy reads
     * it.
     */
    private static volatile boolean stopped = false;

    /**
     * If foregroundRequest is null or moving the app forward fails, the exception is swallowed and
     * the service is not started.
     */
    public static void start(final Context context) {
        stopped = false;

        try {
            context.startService(createIntent(context));
        } catch (IllegalStateException e) {
            ForegroundRequest foregroundRequest = NorsaViaBase.getInstance().foregroundRequest;
            boolean appMovedToForeground = foregroundRequest != null && foregroundRequest.moveAppToForeground();
            if (appMovedToForeground) {
                new Thread(new SdkServiceStarter(context)).start();
            }
        }
    }

    /**
     * stopped stays true until the next start call, so no restart alarm is scheduled in that time.
     */
    public static void stop(Context context) {
        context.stopService(createIntent(context));
        stopped = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Schedules the restart broadcast 2000 ms after the current time through AlarmReceiver.
        if (!stopped) {
            Intent startServiceIntent = AlarmReceiver.getRestartServiceIntent(this);
            AlarmReceiver.scheduleBroadcast(this, System.currentTimeMillis() + 2000, startServiceIntent);
        }
    }

    private static Intent createIntent(final Context context) {
        return new Intent(context, SdkService.class);
    }

    public static Intent createServiceIntent(Context context) {
        return createIntent(context);
    }
}

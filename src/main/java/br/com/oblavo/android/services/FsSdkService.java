/*
 * Keeps a foreground service that initialises the fsGuard SDK off the main thread while the user
 * is logged in. onCreate injects fsGuard and the preferences. onStartCommand then checks LOGGED_IN
 * on each start. When logged in, a STOP_SERVICE action removes the ongoing notification, and any
 * other start launches SDK init on an AsyncTask and goes foreground. When logged out, the service
 * enters the foreground and leaves it at once. The channel is created each time startForeground
 * runs, and the notification opens the home screen.
 */
package br.com.oblavo.android.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.utils.UiUtils;

import javax.inject.Inject;

public final class FsSdkService extends Service {

    private static final String TAG = FsSdkService.class.getSimpleName();
    /**
     * Fixed id, so each startForeground call replaces the ongoing notification rather than adding
     * another one.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 9898617;
    /**
     * Constant request code; with FLAG_UPDATE_CURRENT, each rebuild updates the same home-screen
     * PendingIntent.
     */
    private static final int PENDING_INTENT_REQUEST_ID = 9898618;

    public static Intent newIntent(Context context) {
        return new Intent(context, FsSdkService.class);
    }

    @Inject
    FsGuard fsGuard;
    @Inject
    AppPref mPref;

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When logged out, the service goes foreground only to meet startForegroundService's
        // demand, leaves it at once and returns START_NOT_STICKY, so the system will not restart
        // it. stopForeground alone does not stop the service.
        if (mPref.getBoolPreference(Constants.PrefConst.LOGGED_IN)) {
            // When the system restarts a sticky service, it delivers a null intent. That case
            // falls through to reinitializeSdk.
            if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(Constants.Android.STOP_SERVICE)) {
                Logger.debug(TAG, "FsServiceStopped");
                // Removes the ongoing notification (true), while the logged-in branch still
                // returns START_STICKY.
                stopForeground(true);
            } else {
                reinitializeSdk();
            }
            // Asks the system to recreate the service after it is killed. The recreated service
            // gets a null intent, which the check above sends to reinitializeSdk.
            return START_STICKY;
        } else {
            startForeground();
            stopForeground(true);
            return START_NOT_STICKY;
        }
    }

    private void reinitializeSdk() {
        Logger.debug(TAG, "FsServiceStarted");
        // Init runs on a background thread, and startForeground below does not wait for it. The
        // notification can appear while init is still running.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // From M on, init runs only when the SDK is not yet initialised and
                    // WRITE_EXTERNAL_STORAGE has been granted. If either condition fails, nothing
                    // is initialised on this start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!fsGuard.isSdkInitialized() && ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            fsGuard.init();
                        } else {
                            Logger.debug(TAG, "SDK Already initialized for M Above");
                        }
                    } else {
                        if (!fsGuard.isSdkInitialized()) {
                            fsGuard.init();
                        } else {
                            Logger.debug(TAG, "SDK Already initialized for M below");
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Eeor restarting service, service was forced closed", e);
                }
                return null;
            }
        }.execute();
        // Runs on every logged-in start that is not STOP_SERVICE. This meets the requirement that
        // a service started with startForegroundService on O calls startForeground.
        startForeground();
    }

    private String createNotificationChannel() {
        // Channels do not exist before O, and the builder does not use the id this returns there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        String channelName = "FS Service";
        String channelId = "hero_service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }

    private void startForeground() {
        String notificationChannelId = createNotificationChannel();
        // The channel is created before the builder gets its id, so on O and above the
        // notification names an existing channel.
        startForeground(FOREGROUND_NOTIFICATION_ID, createNotification(notificationChannelId).build());
    }

    private NotificationCompat.Builder createNotification(final String notificationChannelId) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, PENDING_INTENT_REQUEST_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel is not set. The notification stays for as long as the service remains in the
        // foreground.
        return new NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(UiUtils.getNotificationIcon())
                .setColor(UiUtils.getNotificationColor(this))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.text_protection))
                .setContentIntent(pendingIntent);
    }

    @Override
    public void onDestroy() {
        Logger.error(TAG, "FS SERVICE KILLED!!!");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.error(TAG, "FS SERVICE KILLED!!! task removed");
        // When the app's task is swiped away, this resets APP_INSTALL_DIALOG_SHOWN to false for
        // the next run.
        mPref.setBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN, false);
        super.onTaskRemoved(rootIntent);
    }

    private void injectDependencies() {
        ((OblaVo) getApplicationContext())
                .getFsSecurityComponent()
                .inject(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started with startService or
        // startForegroundService.
        return null;
    }
}

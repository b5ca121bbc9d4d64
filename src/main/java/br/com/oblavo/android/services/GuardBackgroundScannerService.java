/*
 * Runs an fsGuard scan as a foreground service and reports the result as a notification. On start
 * it stops FsSdkService if that is running. When logged in, it either starts the scan at once
 * (STOP_SERVICE action) or initialises the SDK on an AsyncTask and starts the scan in
 * onPostExecute; both paths go foreground with an ongoing notification. Results arrive through the
 * EventBus it registers with in onCreate. On state 3002 it caches the threat list, records the
 * scan time, posts a sticky event, restarts FsSdkService, posts the threat count and stops itself.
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
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.DateUtils;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GuardBackgroundScannerService extends Service {

    private static final String TAG = GuardBackgroundScannerService.class.getSimpleName();
    /**
     * Request code for every PendingIntent built in showNotification. FLAG_CANCEL_CURRENT cancels
     * the previous one, so only the latest intent and its action stay valid.
     */
    public static final int PENDING_INTENT_REQUEST_ID = 9898620;
    private static final int FOREGROUND_NOTIFICATION_ID = 9898619;
    /**
     * Id of the result notification. It is posted outside the foreground state, so it remains
     * after stopForeground and stopSelf.
     */
    public static final int NOTIFICATION_ID_THREATS_STATUS = 9898621;
    /**
     * Static, so it outlives a single instance within the process. It is set when a scan starts,
     * cleared when state 3002 arrives, and cleared again in onDestroy.
     */
    private static boolean scanner_running = false;
    private static final String CHANNEL_ID = "fs_scan";

    @Inject
    FsGuard fsGuard;
    @Inject
    AppPref mPref;
    @Inject
    EventBus mEventBus;

    public static Intent newIntent(Context context) {
        return new Intent(context, GuardBackgroundScannerService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();
        // Registration comes after injection because mEventBus is only set by injectDependencies.
        // onDestroy unregisters it.
        mEventBus.register(this);
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The SDK service is stopped while scanning and started again through initService once
        // state 3002 arrives.
        if (AndroidUtils.isServiceRunning(getApplicationContext(), FsSdkService.class)) {
            Intent serviceIntent = FsSdkService.newIntent(getApplicationContext());
            serviceIntent.setAction(Constants.Android.STOP_SERVICE);
            stopService(serviceIntent);
        }
        if (mPref.getBoolPreference(Constants.PrefConst.LOGGED_IN)) {
            // A STOP_SERVICE action starts the scan without re-initialising the SDK. A null
            // intent, as after a sticky restart, takes the init path instead.
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equalsIgnoreCase(Constants.Android.STOP_SERVICE)) {
                Logger.debug(TAG, "FsServiceStopped");
                // Passing ongoing=true makes showNotification call startForeground before the scan
                // is started.
                showNotification(null, getString(R.string.app_name), getString(R.string.threat_scanning_status), true, false);
                startScannerInBackground();
            } else {
                reInitialiseSdk();
            }
            return START_STICKY;
        } else {
            // When logged out, it leaves any foreground state and returns START_NOT_STICKY, so the
            // system does not recreate it.
            stopForeground(true);
            return START_NOT_STICKY;
        }
    }

    /**
     * POSTING mode runs this handler on the same thread that posts the ScanState.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onFsSecurityEvent(final ScanState event) {
        Logger.error(TAG, "Event received in service : " + event.getState());
        // The threat list is cached and the flag cleared before the sticky event is posted.
        // Subscribers that react to that event therefore find the new list already in AppCache.
        if (event.getState() == 3002) {
            saveVirusListInMemoryCache();
            scanner_running = false;
            saveLastScanTime();
            // Sticky, so a subscriber that registers later still receives this state.
            mEventBus.postSticky(new ScanState(ScanState.COMPLETED_FROM_SERVICE, null));
            Logger.debug(TAG, "Hurray scanning completed");
            fsGuard.startServices();
            initService(getApplicationContext());
            // Leaving the foreground removes the ongoing scanning notification. The result then
            // appears under its own id.
            stopForeground(true);
            int threatFound = fsGuard.getAllThreats().size();
            String cptMsg;
            // Zero gives a fixed string. Otherwise the count both picks the plural form and fills
            // the format argument; for example, 2 gives the plural form for two, containing 2.
            if (threatFound == 0) {
                cptMsg = getString(R.string.no_threats_detected);
            } else {
                cptMsg = getResources().getQuantityString(R.plurals.threats_found, (threatFound), threatFound);
            }
            showNotification(Constants.Android.VIRUS_THREAT_FOUND, getString(R.string.app_name), cptMsg, false, true);
            // Stopping leads to onDestroy, which unregisters from the bus, clears scanner_running
            // and calls fsGuard.stopScan.
            stopSelf();
        } else if (event.getState() == 3001) {
            // State 3001 only stops fsGuard's services. The scan flag and the notifications are
            // left unchanged.
            fsGuard.stopServices();
        }
    }

    private void saveVirusListInMemoryCache() {
        // The new ArrayList copies the threats, so the cache holds its own list and not the
        // collection fsGuard returned.
        AppCache.getInstance().put(AppCache.AppCacheName.VIRUS_LIST, new ArrayList<>(fsGuard.getAllThreats()));
    }

    private void saveLastScanTime() {
        // The time is stored as text produced by DateUtils.toFormat, and PHONE_SCANNED is set to
        // true alongside it.
        mPref.setPreference(Constants.PrefConst.LAST_SCANNED, DateUtils.toFormat(Calendar.getInstance().getTime()));
        mPref.setBoolPreference(Constants.PrefConst.PHONE_SCANNED, true);
    }

    private void startScannerInBackground() {
        // Skips a second startScan while one is marked running. The flag is set only after
        // startScan returns.
        if (!scanner_running) {
            Logger.debug(TAG, "SERVICE Scanner started");
            fsGuard.startScan();
            scanner_running = true;
        } else {
            Logger.debug(TAG, "SERVICE Scanner already running");
        }
    }

    private void reInitialiseSdk() {
        Logger.debug(TAG, "FsServiceStarted");
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Same init rule as FsSdkService. From M on, the write-storage permission is
                    // also required, and without it the SDK is not initialised.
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

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after doInBackground, even when init was skipped or
                // threw, since every exception is caught there.
                super.onPostExecute(aVoid);
                startScannerInBackground();
            }
        }.execute();
        // Shown at once, without waiting for init, so the service enters the foreground before the
        // scan starts.
        showNotification(null, getString(R.string.app_name), getString(R.string.threat_scanning_status), true, false);
    }

    private void showNotification(final String action, final String title, final String content, final boolean ongoing, final boolean autoCancel) {
        Intent intent = new Intent(this, VirusScannerActivity.class);
        // Passes the caller's action to VirusScannerActivity: null for the scanning notification,
        // VIRUS_THREAT_FOUND for the result.
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, PENDING_INTENT_REQUEST_ID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(UiUtils.getNotificationIcon())
                        .setColor(UiUtils.getNotificationColor(this))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(autoCancel)
                        .setContentIntent(pendingIntent);

        // Ongoing notifications go through startForeground under the foreground id. All others are
        // posted under NOTIFICATION_ID_THREATS_STATUS.
        if (ongoing) {
            startForeground(FOREGROUND_NOTIFICATION_ID, mBuilder.build());
        } else {
            // The result notification is not posted while VirusScannerActivity.VISIBLE is true.
            if (!VirusScannerActivity.VISIBLE) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(NOTIFICATION_ID_THREATS_STATUS, mBuilder.build());
            }
        }
    }

    @Override
    public void onDestroy() {
        mEventBus.unregister(this);
        // Clearing the static flag lets a later instance in the same process start a new scan.
        scanner_running = false;
        fsGuard.stopScan();
        Logger.error(TAG, "FS SCANNER SERVICE KILLED!!!");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.error(TAG, "FS SCANNER SERVICE KILLED!!! task removed");
        mPref.setBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN, false);
        // Swiping the task away starts SDK init again, and after it a scan through onPostExecute
        // when no scan is marked running.
        reInitialiseSdk();
        super.onTaskRemoved(rootIntent);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelName = "FS Scan";
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(chan);
    }

    private void injectDependencies() {
        ((OblaVo) getApplicationContext())
                .getFsSecurityComponent()
                .inject(this);
    }

    /**
     * On Oreo, startForegroundService is used, which needs FsSdkService to call startForeground.
     * It does this on its logged-in and logged-out paths.
     */
    public void initService(Context context) {
        Intent serviceIntent = FsSdkService.newIntent(context);
        startServiceBasedOnApiVersion(serviceIntent);
    }

    private void startServiceBasedOnApiVersion(Intent serviceIntent) {
        // On O and above this uses startForegroundService, which is why FsSdkService goes
        // foreground on each of its start paths.
        if (com.miterio.optimizer.client.utils.AndroidUtils.isOreo()) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }
}

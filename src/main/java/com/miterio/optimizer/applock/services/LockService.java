/*
 * Runs as a started and bound service that polls the foreground app about every 300 ms on a worker
 * thread and opens the LockManager's interceptor activity over locked packages. onStartCommand
 * posts the foreground notification (Oreo and later only) and starts one thread; that thread
 * builds the home-screen package list and then loops in tryLock. The loop does nothing until a
 * bound client hands over a LockManager through setLockManager. The worker loop, the main-thread
 * handler and the screen receiver all read and write mLastPkgName and the static recentApp.
 * cleanUpServiceComponents clears mRunning to end the loop and unregisters the receiver once.
 */
package com.miterio.optimizer.applock.services;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.miterio.optimizer.R;
import com.miterio.optimizer.applock.LockManager;
import com.miterio.optimizer.utils.AppUtil;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.SDKConstants;

import java.util.ArrayList;
import java.util.List;

public final class LockService extends Service {

    /**
     * Broadcast action that, like screen off, makes ServiceReceiver clear mLastPkgName, so the
     * next time a locked app is in front it is locked again.
     */
    public static final String ACTION_CLOSED_ABRUPTLY = "com.miterio.optimizer.action.ACTION_CLOSED_ABRUPTLY";
    private static final String CHANNEL_ID = "APP_LOCK_NOTIFICATION";
    private static final String CHANNEL_NAME = "FS App Lock";
    /**
     * Passed to startForeground; 10010 below is only the PendingIntent request code.
     */
    private static final int SERVICE_FOREGROUND_NOTIFICATION_ID = 101;
    private static final int NOTIFICATION_ID = 10010;
    private final LockServiceBinder mServiceBinder = new LockServiceBinder();
    /**
     * Guards thread creation in onStartCommand and receiver unregistration in
     * cleanUpServiceComponents.
     */
    private final Object mLock = new Object();
    /**
     * Built during field initialisation with no looper argument, so it binds to the thread that
     * constructs the service (the main thread for Android services); posted lock runnables run
     * there, not on the worker thread.
     */
    private final Handler mHandler = new Handler();
    private static final String TAG = "LOCKER";
    /**
     * Milliseconds slept at the top of each loop pass, giving roughly three polls per second.
     */
    private static final int THREAD_DELAY = 300;

    private ActivityManager mActivityManager;
    private ServiceReceiver mServiceReceiver;
    /**
     * Volatile because onStartCommand and cleanUpServiceComponents write it from other threads
     * while the worker loop reads it on each pass.
     */
    private volatile boolean mRunning;

    /**
     * Filled on the worker thread before tryLock starts, so it is non-null whenever
     * isLauncherAppOrRecentApp reads it.
     */
    private List<String> mLauncherApps;

    /**
     * Package the lock was last requested for; cleared on reaching a launcher or system UI, on
     * screen off, on ACTION_CLOSED_ABRUPTLY and when the search box is in front.
     */
    private String mLastPkgName;
    /**
     * Static, so it outlives the service instance; its shown and verified flags are set only
     * through its setters, which nothing in this class calls, and passwordLock replaces it with a
     * fresh record on every call.
     */
    public static RecentApp recentApp;
    private Thread mThread;
    private LockManager mLockManager;

    // connection to the interface
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder; clients call getService and then setLockManager to
        // let the loop start acting.
        return mServiceBinder;
    }

    //It will start Service
    @Override
    public void onCreate() {
        super.onCreate();
        InternalLogger.info(TAG, "Starting service");
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mServiceReceiver = new ServiceReceiver();
        //Adding filters
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ACTION_CLOSED_ABRUPTLY);

        // Stays registered until cleanUpServiceComponents; that method nulls the field so a second
        // cleanup does not unregister twice.
        registerReceiver(mServiceReceiver, filter);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (mLock) {
            InternalLogger.debug(TAG, "LockService start command:" + mRunning);
            // Repeated start commands while the thread is alive do not create a second loop; a
            // thread that ended after an exception is replaced on the next start command.
            if (mThread == null || !mThread.isAlive()) {
                startForegroundAndPostNotification();
                InternalLogger.debug(TAG, "LockService start command:Thread is not alive");
                // Set before the thread starts. cleanUpServiceComponents clears it to end the
                // loop.
                mRunning = true;
                // The package manager query and the polling loop both run off the main thread;
                // initDefaultLauncherApps must finish first because the loop reads mLauncherApps.
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initDefaultLauncherApps();
                        tryLock();
                    }
                });
                mThread.start();
            }
        }
        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME; a
     * package with several home activities is added more than once, which does not affect the
     * contains lookup.
     */
    private void initDefaultLauncherApps() {
        mLauncherApps = new ArrayList<>();
        final PackageManager packageManager = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        final List<ResolveInfo> launcherInfoList =
                packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo launcherInfo : launcherInfoList) {
            mLauncherApps.add(launcherInfo.activityInfo.packageName);
        }
    }

    private boolean isLauncherAppOrRecentApp(@NonNull String lastPkgName) {
        // True for an exact launcher-list match, or for any package whose name contains the
        // SYSTEM_UI or LAUNCHER substring.
        return mLauncherApps.contains(lastPkgName) || lastPkgName.contains(SDKConstants.SYSTEM_UI) || lastPkgName.contains(SDKConstants.LAUNCHER);
    }

    private void startForegroundAndPostNotification() {
        // Before Oreo no channel or foreground notification is created, and the service runs as an
        // ordinary started service.
        if (AppUtil.isOreo()) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                //When user click on notification, it will open up main activity
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    // NEW_TASK with CLEAR_TASK makes a tap on the notification start the app's
                    // task afresh instead of resuming its back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                //Notification channel is only available in Api 26 or above
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationChannel.setShowBadge(false);
                // Runs on every thread start; creating a channel whose ID already exists does not
                // make a second channel.
                notificationManager.createNotificationChannel(notificationChannel);

                //Prepare notification to display
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_app_lock_notification)
                                .setContentTitle(getString(R.string.app_lock_notification_title))
                                .setContentText(getString(R.string.app_lock_notification_description));

                // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code take the
                // new intent's extras.
                builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT));
                startForeground(SERVICE_FOREGROUND_NOTIFICATION_ID, builder.build());
            }

        }
    }


    /**
     * Example pass with locked app A: the first poll sees A with mLastPkgName null, so
     * processAppLockIfEnable posts a lock that sets mLastPkgName to A and recentApp to A. Later
     * polls see A equal to mLastPkgName and resend the lock each pass until recentApp is marked
     * verified. Going to a launcher resets both fields. Any exception, including the
     * IllegalStateException from passwordLock, ends the loop and runs cleanup; a later start
     * command then starts a new thread.
     */
    private void tryLock() {
        try {
            while (mRunning) {
                InternalLogger.info(TAG, "Still running... " + mLastPkgName);
                Thread.sleep(THREAD_DELAY);
                // Sleeps and skips until setLockManager has been called, so mLockManager is
                // non-null in everything below.
                if (mLockManager == null)
                    continue;

                // Null when no foreground package could be found, or when it was the search box.
                String lastPkgName = getLauncherTopApp(this, mActivityManager);

                if (mLastPkgName != null && lastPkgName != null && mLastPkgName.equals(lastPkgName)) {
                    //If third party launch app ( whatsapp )  is locked, recent applist is shown up and user goes
                    //to pass app lock
                    if (recentApp != null && !mLastPkgName.equals(recentApp.getPackageName())) {
                        //Show appLock screen for that app
                        passwordLock(mLastPkgName);
                        continue;

                    } else {
                        //Nothing left to do for this round when there is no pending unverified app
                        if (recentApp == null || recentApp.isLockVerified()) {
                            continue;
                        }
                        //Show applock
                        passwordLock(recentApp.getPackageName());
                        continue;

                    }
                }

                // Runs when the front app differs from mLastPkgName or is unknown: the lock is
                // re-requested for mLastPkgName only if its record was neither shown nor verified.
                if (mLastPkgName != null) {
                    if (recentApp != null && recentApp.getPackageName().equals(mLastPkgName)) {
                        //Show password only if not shown before
                        if (recentApp.isLockShown() == false && recentApp.isLockVerified() == false)
                            passwordLock(recentApp.getPackageName());
                    }
                }

                if (!TextUtils.isEmpty(lastPkgName)) {
                    // Clearing both fields here makes the next locked app brought to the front
                    // differ from mLastPkgName, so processAppLockIfEnable locks it again.
                    if (isLauncherAppOrRecentApp(lastPkgName)) {
                        //Default Launchers
                        //SystemUI
                        //Reset on launcher and systemui
                        mLastPkgName = null;
                        recentApp = null;
                    }
                }

                // lastPkgName may still be null here; processAppLockIfEnable checks for empty
                // before using it.
                processAppLockIfEnable(lastPkgName);
            }
        } catch (Exception e) {
            InternalLogger.error(LockService.class.getSimpleName(), e);
            cleanUpServiceComponents();
        }
    }

    /**
     * Acts only for a non-empty package that the LockManager reports as locked and that differs
     * from mLastPkgName. mLastPkgName is set inside the posted runnable, not here, so until that
     * runnable runs a poll would post the lock again; the 300 ms loop sleep is longer than the 100
     * ms delay, so the runnable has normally run by the next poll unless the main thread is busy.
     */
    private void processAppLockIfEnable(final String packageName) throws InterruptedException {
        if (!TextUtils.isEmpty(packageName) && mLockManager.isAppLocked(packageName)
                && !packageName.equals(mLastPkgName)) {
            InternalLogger.info(TAG, packageName + " is locked " + mLockManager.isAppLocked(packageName));
            //Show lock after 100ms
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLastPkgName = packageName;
                    passwordLock(packageName);
                    mHandler.removeCallbacks(this);
                }
            }, 100);
            InternalLogger.info(TAG, "Activity: started thread status thread alive " + mThread.isAlive() + " running -> " + mRunning);
        } else {
            InternalLogger.info(TAG, "Else " + packageName + " is locked thread alive " + mThread.isAlive() + " running -> " + mRunning);
        }
    }


    /**
     * Below Lollipop the top task's activity package from getRunningTasks(1) is used; otherwise
     * the usage events path is used, with an empty result turned into null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public String getLauncherTopApp(Context context, ActivityManager activityManager) {

        String topActivity = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            if (null != runningTaskInfoList && !runningTaskInfoList.isEmpty())
                topActivity = runningTaskInfoList.get(0).topActivity.getPackageName();
        } else {
            topActivity = getLauncherTopForApi21Above(context);
            if (TextUtils.isEmpty(topActivity))
                topActivity = null;
        }

        // The search box is never treated as the front app, and mLastPkgName is also cleared, so a
        // locked app opened from it passes the difference check in processAppLockIfEnable.
        if (TextUtils.equals(topActivity, SDKConstants.GOOGLE_SEARCH_BOX)) {
            mLastPkgName = topActivity = null;
        }
        return topActivity;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getLauncherTopForApi21Above(Context context) {

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStatsManager != null) {

            long time = System.currentTimeMillis();
            String topPackageName = "";
            // One Event object is refilled by each getNextEvent call rather than allocating one
            // per event.
            UsageEvents.Event currentEvent = new UsageEvents.Event();

            // The window is 1000 * 10 = 10000 ms; if the front app changed more than 10 s ago
            // there are no matching events, the result is empty and getLauncherTopApp returns
            // null.
            UsageEvents usageEvents = usageStatsManager.queryEvents(time - 1000 * 10, time);

            //Keep the package of the last foreground/background event in the last 10 seconds
            while (usageEvents.hasNextEvent()) {

                usageEvents.getNextEvent(currentEvent);

                if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                        || currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    topPackageName = currentEvent.getPackageName();
                }
            }

            if (!TextUtils.isEmpty(topPackageName)) {
                return topPackageName;
            }
        }

        return "";
    }


    /**
     * Records packageName as the pending app before launching the interceptor. Thrown exceptions
     * are caught by tryLock only for calls made on the worker thread; a call from the runnable
     * posted to mHandler runs on the main thread.
     */
    private void passwordLock(String packageName) {
        recentApp = new RecentApp(packageName);

        InternalLogger.debug("LOCK", "Show password Lock Screen");
        if (mLockManager.getInterceptorActivity() == null) {
            throw new IllegalStateException("App Lock Interceptor activity not set");
        }
        final Intent lockIntent = new Intent(this, mLockManager.getInterceptorActivity());
        // Uses the interceptor class's Java package, so a class in package com.example.ui gives
        // the action com.example.ui.ACTION_LOCK_APP.
        lockIntent.setAction(mLockManager.getInterceptorActivity().getPackage().getName() + ".ACTION_LOCK_APP");
        // The interceptor reads the locked package from EXTRA_TEXT.
        lockIntent.putExtra(Intent.EXTRA_TEXT, packageName);
        // A service is not an activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lockIntent);
    }


    @Override
    public void onDestroy() {
        // Safe to reach after the loop has already cleaned up on error, because the receiver is
        // unregistered only while the field is non-null.
        cleanUpServiceComponents();
        InternalLogger.info(TAG, "Service closed successfully");
        super.onDestroy();
    }


    /**
     * Can run on the worker thread after an error and on the main thread from onDestroy. Clearing
     * mRunning ends the loop at its next check; on Oreo and later only the foreground state and
     * notification are removed, before Oreo the service stops itself.
     */
    public void cleanUpServiceComponents() {
        mRunning = false;
        if (AppUtil.isOreo()) {
            stopForeground(true);
        } else {
            stopSelf();
        }
        synchronized (mLock) {
            if (mServiceReceiver != null) {
                unregisterReceiver(mServiceReceiver);
                mServiceReceiver = null;
            }
        }
    }


    /**
     * Until this is called the polling loop only sleeps.
     */
    public void setLockManager(LockManager mLockManager) {
        this.mLockManager = mLockManager;
    }


    /**
     * Gives a bound client in the same process a direct reference to the running service.
     */
    public final class LockServiceBinder extends Binder {
        public LockService getService() {
            return LockService.this;
        }
    }

    /**
     * Screen on is registered but causes only a log line; screen off and ACTION_CLOSED_ABRUPTLY
     * clear mLastPkgName, so returning to a locked app after either locks it again.
     */
    public final class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            InternalLogger.debug(LockService.class.getSimpleName(), "Action received is: " + action);
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF) || TextUtils.equals(action, ACTION_CLOSED_ABRUPTLY)) {
                mLastPkgName = null;
            }
        }
    }


    /**
     * A record for one package. Its flags start false and its times start at 0; the service reads
     * only the package name and the two flags.
     */
    public static class RecentApp {

        private String packageName;
        private boolean isLockShown;
        private boolean isLockVerified;
        private long timeShown, timeVerified;


        public RecentApp(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public boolean isLockShown() {
            return isLockShown;
        }

        public void setLockShown(boolean lockShown) {
            isLockShown = lockShown;
        }

        public boolean isLockVerified() {
            return isLockVerified;
        }

        public void setLockVerified(boolean lockVerified) {
            isLockVerified = lockVerified;
        }

        public long getTimeShown() {
            return timeShown;
        }

        public void setTimeShown(long timeShown) {
            this.timeShown = timeShown;
        }

        public long getTimeVerified() {
            return timeVerified;
        }

        public void setTimeVerified(long timeVerified) {
            this.timeVerified = timeVerified;
        }
    }


}

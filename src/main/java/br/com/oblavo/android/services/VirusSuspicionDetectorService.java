/*
 * Shows a dimmed overlay window describing a threat that other code has left in AppCache under
 * DETECTED_VIRUS, and lets the user either dismiss it or remove the threat. onCreate injects
 * dependencies, sets the APP_INSTALL_DIALOG_SHOWN preference to true and prepares the window
 * parameters. Each onStartCommand posts the foreground notification, creates the view if needed,
 * and reads the cached threat. After a 100 ms delay it checks overlay permission, fills the view,
 * clears the cache entry and adds the view to the window. Button clicks come back through
 * onClicked; onDestroy and onTaskRemoved set the preference back to false.
 */
package br.com.oblavo.android.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.support.views.VirusSuspicionDetectorView;
import br.com.oblavo.utils.UiUtils;

import com.miterio.optimizer.utils.AppUtil;

import javax.inject.Inject;

/**
 * The view reports button clicks here through onClicked, passing the clicked button id and the
 * threat it is showing.
 */
public final class VirusSuspicionDetectorService extends Service
        implements VirusSuspicionDetectorView.VirusDetectedActionClickListener {

    private static final String TAG = VirusSuspicionDetectorService.class.getSimpleName();

    /**
     * Inject fs guard
     */
    @Inject
    FsGuard fsGuard;

    /**
     * Inject pref
     */
    @Inject
    AppPref mPref;

    /**
     * Inject analytics
     */
    @Inject
    AppAnalytics mAnalytics;

    /**
     * Detector view shown in the overlay window
     */
    private VirusSuspicionDetectorView mView;

    /*
     * Window manager
     */
    private WindowManager mWindowManager;
    /*
     * Window params
     */
    private WindowManager.LayoutParams mWindowParams;

    /**
     * Id for foreground notification
     */
    public static final int FOREGOUND_ID = 10004;


    /**
     * Notication channel id for Oreo
     */
    private static final String CHANNEL_ID = "FS_SUSPICIOUS_DETECTOR";

    /**
     * Notification channel name for oreo
     */
    private static final CharSequence CHANNEL_NAME = "Fs App Detector";

    /**
     * Create intent
     *
     * @param context context
     *
     * @return instnat of {@link android.content.Intent}
     */
    public static Intent newIntent(Context context) {
        // The intent carries no extras. The threat to show must already be in AppCache under
        // DETECTED_VIRUS, or onStartCommand stops the service at once.
        return new Intent(context, VirusSuspicionDetectorService.class);
    }

    @Override public void onCreate() {
        super.onCreate();
        // Injection has to run before anything else here, because mPref is used on the very next
        // line.
        injectDependencies();
        // The flag stays true while the service lives; onDestroy and onTaskRemoved reset it to
        // false.
        mPref.setBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN, true);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Apps targeting Android O and later can no longer use the older system window types for
        // overlays, so TYPE_APPLICATION_OVERLAY replaces it from O onward.
        int systemAlertWindow = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemAlertWindow = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The window wraps its content and is laid out in full-screen coordinates. It dims what
        // lies behind it, shows over the lock screen and turns the screen on, so the alert is
        // visible even on a locked device.
        mWindowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, systemAlertWindow,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, PixelFormat.TRANSLUCENT);
        // On a 0–1 scale, where 0 leaves the background unchanged and 1 blacks it out.
        mWindowParams.dimAmount = 0.7f;
        mWindowParams.gravity = Gravity.CENTER;
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start, before any path that stops the service, so the notification is
        // posted even when no threat is cached.
        sendNotification();
         /*
          * Init view
          */
        if (mView == null) {
            // The view is created once per service instance and reused on later starts.
            mView = new VirusSuspicionDetectorView(this);
            mView.setClickListener(this);
        }

        // Without a cached threat there is nothing to show, so the else branch closes the service.
        if (AppCache.getInstance() != null &&
                AppCache.getInstance().get(AppCache.AppCacheName.DETECTED_VIRUS) != null) {
            // The threat is read now because run() removes the cache entry; by then a later start
            // could no longer find it.
            final Threat currentThreat =
                    (Threat) AppCache.getInstance().get(AppCache.AppCacheName.DETECTED_VIRUS);
            final Handler delayHandler = new Handler();
            // The Handler posts to the looper of the thread that runs onStartCommand, which is the
            // main thread.
            delayHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    // From API 23 on, the overlay permission can be missing or revoked. Adding the
                    // view without it would fail, so the service closes instead.
                    if (AndroidUtils.isMarshmallowAndAbove()
                            && !Settings.canDrawOverlays(VirusSuspicionDetectorService.this)) {
                        delayHandler.removeCallbacks(this);
                        hideWindowAndCloseService();
                        return;
                    }
                    mView.setUpDetails(currentThreat);
                    // Clearing the consumed entry means the next start without a new threat goes
                    // to the else branch and closes, rather than showing the same threat again.
                    if (!AppCache.getInstance().isDestroyed()) {
                        AppCache.getInstance().remove(AppCache.AppCacheName.DETECTED_VIRUS);
                    }
                    // WindowManager rejects adding a view that is already attached. A view left
                    // from an earlier start is therefore detached first.
                    if (mView.getParent() != null) {
                        try {
                            mWindowManager.removeView(mView);
                        } catch (Exception e) {
                            Logger.error(TAG, "Exception: ", e);
                        }
                    }
                    mWindowManager.addView(mView, mWindowParams);
                    delayHandler.removeCallbacksAndMessages(null);
                }
            }, 100);
        } else {
            hideWindowAndCloseService();
        }
        return START_NOT_STICKY;
    }

    /**
     * The cancel button only closes the overlay. Remove threat either opens the system uninstall
     * screen for an app or asks fsGuard to delete a file; any other id is ignored.
     */
    @Override public void onClicked(int id, Threat currentThreat) {
        switch (id) {
            case R.id.btn_cancel:
                hideWindowAndCloseService();
                break;
            case R.id.btn_remove_threat:
                // Type 0 is an installed application, anything else is a file
                if (currentThreat.getType() == Threat.APP) {
                    Logger.debug(TAG, "Remove uninstall");
                    // The "package:" URI names the app to uninstall. For example, package
                    // "com.example.app" becomes "package:com.example.app".
                    Uri packageUri = Uri.parse("package:" + currentThreat.getPkg());
                    // The overlay is removed before the uninstall screen starts, so the overlay
                    // window does not cover it.
                    hideWindowAndCloseService();
                    try {
                        callUninstallActivity(packageUri);
                    } catch (ActivityNotFoundException exception) {
                        Logger.error(TAG, "AppInstall activity not found:" + exception);
                    }
                } else {
                    Logger.debug(TAG, "Remove file");
                    hideWindowAndCloseService();
                    fsGuard.removeThreat(currentThreat);
                }
                break;
            default:
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service context,
     * not from an Activity.
     */
    private void callUninstallActivity(Uri packageUri) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Hide window and close service
     */
    private void hideWindowAndCloseService() {
        // isDestroyed() is true when the cache map is empty, and in that case the removal is
        // skipped.
        if (!AppCache.getInstance().isDestroyed()) {
            AppCache.getInstance().remove(AppCache.AppCacheName.DETECTED_VIRUS);
        }
        // removeView throws if the view was never attached, for example when closing before the
        // delayed run added it. The exception is caught and logged so that stopSelf still runs.
        try {
            if (mView != null) {
                mWindowManager.removeView(mView);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        // Stopping leads to onDestroy, which sets the dialog-shown flag back to false.
        stopSelf();
    }

    @Override public void onDestroy() {
        Logger.error(TAG, "Service destroyed");
        mPref.setBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN, false);
        super.onDestroy();
    }

    /**
     * When the app's task is removed, the flag is reset here as well.
     */
    @Override public void onTaskRemoved(Intent rootIntent) {
        mPref.setBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN, false);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Inject dagger module
     */
    private void injectDependencies() {
        ((OblaVo) getApplicationContext()).getFsSecurityComponent().inject(this);
    }

    /**
     * Does something only when AppUtil.isOreo() is true. It logs an analytics event, creates a
     * high-importance channel, builds a notification whose tap opens the app's launch activity,
     * and puts the service in the foreground.
     */
    public void sendNotification() {
        if (AppUtil.isOreo()) {
            NotificationManager manager = (NotificationManager) getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK makes a tap start the launch
                // activity in a fresh task.
                Intent applicationIntent =
                        getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (applicationIntent != null) {
                    applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // This is logged on each start where the notification is built.
                mAnalytics.logEvent(
                        "Threat_Detected",
                        "Flavor"
                        , "vivo");
                // Creating a channel with an id that already exists does not fail, so this can run
                // on every start.
                final NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                // Public visibility shows the full notification on the lock screen, and no
                // launcher badge is added.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setShowBadge(false);
                manager.createNotificationChannel(notificationChannel);

                final NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(UiUtils.getNotificationIcon())
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(getString(R.string.app_threat_detected));
                //Opens the launcher activity when the notification is tapped
                PendingIntent contentIntent = PendingIntent.getActivity(this,
                        8001, applicationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(contentIntent);
                // Each start reuses FOREGOUND_ID, so repeated calls update the same foreground
                // notification instead of adding new ones.
                startForeground(FOREGOUND_ID, notificationBuilder.build());
            }
        }
    }
}

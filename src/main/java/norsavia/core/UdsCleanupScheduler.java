/*
 * Decides when the UDS cleanup runs and schedules the next check. runUdsCleanup waits for a start
 * period after first init. After that, it starts a cleanup thread once the interval since the last
 * cleanup has passed and a network is connected; without a network, it waits for connectivity
 * through a receiver. Otherwise scheduleCleanup sets the next check, using JobScheduler on Android
 * N and later and an alarm broadcast before that. The alarm returns through AlarmActionHandler
 * into runUdsCleanup. The receiver and its listener are static, and a new pair is registered only
 * while none is held.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.norsavia.AlarmReceiver;
import com.norsavia.JobSchedulerService;
import com.norsavia.shared.InternetConnectionReceiver;
import com.norsavia.shared.NetworkChangeListener;

import java.util.concurrent.TimeUnit;

public final class UdsCleanupScheduler {
    static final String ALARM_ACTION = "com.norsavia.ACTION_ALARM_UDS_CLEANUP";
    private static volatile NetworkChangeListener connectionListener;
    private static volatile InternetConnectionReceiver connectionReceiver;

    private UdsCleanupScheduler() {
    }

    public static void runUdsCleanup(Context context) {
        if (!AntivirusImpl.getInstance().isInitialized()) {
            return;
        }
        SettingsStore settings = LicenseSettingsStore.getInstance();
        AppPreferences prefs = AppPreferences.getInstance();
        long now = System.currentTimeMillis();
        long installTime = settings.getFirstInitTime();
        // Interval between cleanups, 24 hours unless a preference overrides it.
        long initialDelay = prefs.preferences.getLong("uds_cleanup_interval_ms", TimeUnit.HOURS.toMillis(24L));
        long trigger = settings.getLastUdsCleanupTime();
        // Start period after first init, also 24 hours by default.
        long pendingWait = prefs.preferences.getLong("uds_cleanup_start_period_ms", TimeUnit.HOURS.toMillis(24L));

        // The first cleanup waits until the start period has passed.
        if (now - installTime < pendingWait) {
            // Fires 2 seconds after the start period ends; for example, a 24-hour period with 10
            // hours since init schedules about 14 hours plus 2 seconds from now.
            AlarmReceiver.scheduleBroadcast(context, System.currentTimeMillis() + 2000 + (pendingWait - (now - installTime)), AlarmReceiver.getIntent(context, ALARM_ACTION));
        } else {
            if (now - trigger > initialDelay) {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
                if (connected) {
                    // With a connected network, any pending connectivity wait is unregistered
                    // before the cleanup thread starts.
                    if (connectionReceiver != null) {
                        connectionReceiver.unregister();
                        connectionReceiver = null;
                        connectionListener = null;
                    }
                    new Thread(new UdsCleanupTask(context, initialDelay)).start();
                    return;
                }
                // Without a network, a receiver is registered whose listener calls runUdsCleanup
                // again on the next connection change; later calls reuse it.
                if (connectionReceiver == null) {
                    connectionListener = new CleanupOnConnectListener(context);
                    connectionReceiver = new InternetConnectionReceiver(context, connectionListener);
                    connectionReceiver.register();
                }
                return;
            }

            // A last cleanup time later than now is reset to now and saved.
            if (now - trigger < 0) {
                settings.setLastUdsCleanupTime(now);
                settings.save();
            }
            // The elapsed time is clamped in scheduleCleanup, placing the next check at the end of
            // the interval.
            scheduleCleanup(context, now - trigger, initialDelay);
        }
    }

    /**
     * Schedules the next check intervalMs minus the clamped elapsed time from now, plus 2 seconds.
     * For example, a 24-hour interval with 20 hours elapsed gives 4 hours and 2 seconds, and a
     * negative elapsed time gives the full interval.
     */
    static void scheduleCleanup(Context context, long elapsedSinceLastRun, long intervalMs) {
        long trigger = System.currentTimeMillis() + 2000;
        long remaining = intervalMs;
        // Clamp the elapsed time to the range [0, intervalMs].
        if (elapsedSinceLastRun < 0) {
            remaining = 0;
        } else if (elapsedSinceLastRun <= intervalMs) {
            remaining = elapsedSinceLastRun;
        }
        long delay = trigger + (intervalMs - remaining);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long millis = delay - System.currentTimeMillis();
            long adjustedMs = millis;
            // JobScheduler gets a delay of at least 1 ms and a deadline 5 seconds after it.
            if (millis <= 0) {
                adjustedMs = 1;
            }
            JobSchedulerService.scheduleJob(context, adjustedMs, adjustedMs + 5000, 4);
        } else {
            Intent intent = AlarmReceiver.getIntent(context, ALARM_ACTION);
            try {
                AlarmReceiver.scheduleBroadcast(context, delay, intent);
            } catch (SecurityException e) {
                // A SecurityException about too many alarms is swallowed and no alarm is set; any
                // other exception is rethrown.
                if (!e.getMessage().contains("Too many alarms")) {
                    throw e;
                }
            }
        }
    }
}

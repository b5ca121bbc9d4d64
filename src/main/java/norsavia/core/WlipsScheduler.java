/*
 * Drives the periodic upload of Wlips statistics. Construction requires the WAKE_LOCK permission
 * and tries to send at once. Only if that does not start a send does it schedule a repeating
 * alarm, whose first firing is lined up with the last stored send time. trySendWlips gates sending
 * on the WLIPS statistics flag and on elapsed times read from LicenseSettingsStore and
 * AppPreferences, then hands the upload to a background StatisticsSender thread. The static
 * helpers compute per-package data: permission masks, hashes, device-admin, default-SMS and
 * accessibility status.
 */
package norsavia.core;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Telephony;

import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.popularity.WlipTrustScenario;
import com.dorrarex.components.statistics.popularity.WlipVerdict;
import com.dorrarex.components.statistics.popularity.Wlips;
import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.AlarmReceiver;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WlipsScheduler {
    private static final long delayMillis;
    public final Context context;

    static {
        WlipsScheduler.class.getSimpleName();
        delayMillis = TimeUnit.SECONDS.toMillis(2L);
    }
    public WlipsScheduler(Context context) {
        if (!ManifestVerifier.hasPermission(context, "android.permission.WAKE_LOCK")) {
            // Missing WAKE_LOCK fails at construction; trySendWlips acquires a wake lock.
            throw new RuntimeException("android.permission.WAKE_LOCK should be defined in AndroidManifest.xml");
        } else {
            this.context = context;
            if (!trySendWlips(context)) {
                scheduleWlipsAlarm(context, LicenseSettingsStore.getInstance());
            }

        }

    }

    /**
     * Returns the permission mask of the package's requested permissions; an unknown package or an
     * absent PackageManager gives 0.
     */
    static long countMatchingPermissions(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            try {
                // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions;
                // that array may be null, which RequestedPermissionList treats as holding nothing.
                String[] permissions = packageManager.getPackageInfo(packageName, 4096).requestedPermissions;
                return PermissionMask.getPermissionMask(new RequestedPermissionList(permissions));
            } catch (PackageManager.NameNotFoundException e) {
                return 0L;
            }
        }
        return 0L;
    }

    static void scheduleWlipsAlarm(Context context, SettingsStore storage) {
        long lastCheck = storage.getLastWlipsSendTime();
        long targetTimeMs = System.currentTimeMillis() + delayMillis;
        // Example: with an interval of 86,400,000 ms and the last send 3,600,000 ms before now,
        // the elapsed value is 3,602,000 (the 2,000 ms delay included). The first alarm then lands
        // at now + 82,800,000, one interval after that send. With no stored send (0), it lands at
        // now + 2,000 + 86,400,000.
        long targetTimeMs_ = 0L;
        if (lastCheck > 0L) {
            targetTimeMs_ = targetTimeMs - lastCheck;
        }

        long intervalTimeMs = AppPreferences.getInstance().getFilePopularityStatisticSendTimeMs();
        // Clamping keeps the first alarm between now + 2,000 ms (send overdue) and now + 2,000 ms
        // plus one interval (last send in the future).
        if (targetTimeMs_ < 0L) {
            targetTimeMs_ = 0L;
        } else if (targetTimeMs_ > intervalTimeMs) {
            targetTimeMs_ = intervalTimeMs;
        }

        // the first alarm fires when the interval since the last send has passed
        targetTimeMs += intervalTimeMs - targetTimeMs_;
        AlarmReceiver.scheduleRepeatingBroadcast(context, targetTimeMs, intervalTimeMs, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_POPULARITY"));
    }

    static boolean isDefaultSmsApp(Context context, String packageName) {
        // Before KITKAT, or with no default SMS app, the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackage != null) {
                return defaultSmsPackage.equals(packageName);
            }
        }
        return false;
    }

    public static void checkAndSend(Context context, String packageName, WlipVerdict verdict, WlipTrustScenario trustScenario, AppPackageInfo appInfo) {
        SettingsStore settings = LicenseSettingsStore.getInstance();
        // Runs the task synchronously on the caller's thread, and only once more time than the
        // wlip_start_period preference (default 0) has passed since first start. This key is
        // separate from the wlips_start_period key read by trySendWlips.
        if (System.currentTimeMillis() - settings.getFirstStartTime() > AppPreferences.getInstance().preferences.getLong("wlip_start_period", 0L)) {
            (new WlipAppInfoTask(context, LicenseSettingsStore.getInstance(), packageName, verdict, trustScenario, appInfo)).run();
        }

    }

    static void addPackageHashes(Wlips wlips, String path, boolean isSystem, boolean isPersistent, boolean isDeviceAdmin, boolean isDefaultSmsApp, long permissionMask) {
        BytePair hashes = Helpers.fetchKeyPair(path);
        // A path whose hashes cannot be fetched is skipped without adding anything.
        if (hashes != null) {
            wlips.addPackage(hashes.first, hashes.second, isSystem, isPersistent, isDeviceAdmin, isDefaultSmsApp, permissionMask);
        }
    }

    public static boolean trySendWlips(Context context) {
        StatisticsController statisticsController = StatisticsController.getInstance();
        // With WLIPS statistics off, nothing is sent and the stored send time is left untouched.
        if (!statisticsController.isEnabled(StatisticsType.WLIPS)) {
            return false;
        } else {
            SettingsStore settings = LicenseSettingsStore.getInstance();
            long currentTimeMs = System.currentTimeMillis();
            long sinceLastSend = currentTimeMs - settings.getLastWlipsSendTime();
            long sinceFirstStart = currentTimeMs - settings.getFirstStartTime();
            AppPreferences appPreferences = AppPreferences.getInstance();
            long popularityStatisticsSendTimeMs = appPreferences.getFilePopularityStatisticSendTimeMs();
            long startPeriodMs = appPreferences.preferences.getLong("wlips_start_period", 0L);
            double sendPeriod = (double)popularityStatisticsSendTimeMs;
            // a slightly shorter period is accepted so an early alarm still sends
            if (sinceLastSend >= sendPeriod * 0.9859999995678663) {
                double startPeriod = (double)startPeriodMs;
                if (sinceFirstStart > startPeriod * 0.9859999995678663) {
                    // The send time is saved before the thread starts, so another call right after
                    // sees the new time and does not start a second sender.
                    settings.setLastWlipsSendTime(currentTimeMs);
                    settings.save();
                    // The wake lock is not released here; it is handed to StatisticsSender.
                    PowerManager.WakeLock wakeLock = SharedUtils.acquireWakeLock(context, "com.norsavia.popularity_tag");
                    Thread thread = new Thread(new StatisticsSender(context, settings, wakeLock));
                    thread.setName("SendWlips");
                    thread.setPriority(Thread.MIN_PRIORITY);
                    thread.start();
                    // True only on this path, where a sender thread was started at minimum
                    // priority.
                    return true;
                }
            }

            // A negative sinceLastSend means the clock moved back; the period restarts from now.
            if (sinceLastSend < 0L) {
                settings.setLastWlipsSendTime(currentTimeMs);
                settings.save();
            }

            return false;
        }
    }

    static boolean isDeviceAdmin(Context context, String packageName) {
        if (context != null) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getActiveAdmins returns null when no admin is active; the fallback then asks
            // isAdminActive about a ComponentName built from the application context and the
            // package name.
            List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
            if (activeAdmins != null) {
                boolean found = false;
                for (int i = 0; i < activeAdmins.size(); i++) {
                    found |= activeAdmins.get(i).getPackageName().equals(packageName);
                    if (found) {
                        break;
                    }
                }
                return found;
            }
            ComponentName adminComponent = new ComponentName(context.getApplicationContext(), packageName);
            return devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);
        }
        return false;
    }

    static boolean isAccessibilityEnabled(Context context) {
        // A missing accessibility_enabled setting leaves the value at 0, so it reads as disabled;
        // the result is device-wide, not tied to any package.
        int accessibilityEnabled = 0;

        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
        }

        return accessibilityEnabled != 0;
    }
}

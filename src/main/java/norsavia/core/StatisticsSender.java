package norsavia.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;

import com.dorrarex.components.statistics.popularity.Wlips;
import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.popularity.WlipsAppInfo;
import com.norsavia.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

/**
 * Reports every installed package, plus the packages recorded in the settings store, in one
 * statistics batch. It then schedules the next run.
 */
final class StatisticsSender implements Runnable {
    private Context context;
    private SettingsStore statistics;
    private PowerManager.WakeLock wakeLock;

    StatisticsSender(Context context, SettingsStore settingsStore,
                     PowerManager.WakeLock wakeLock) {
        this.context = context;
        this.statistics = settingsStore;
        this.wakeLock = wakeLock;
    }

    @Override
    public final void run() {
        // The finally block always saves settings, schedules the next alarm and releases the wake
        // lock, even when sending fails.
        try {
            Wlips wlips = new Wlips(ServiceLocator.getInstance().nativeHandle);
            for (PackageInfo packageInfo : SdkUtils.getInstalledPackages(context, 0)) {
                String packageName = packageInfo.packageName;
                boolean isDeviceAdmin = WlipsScheduler.isDeviceAdmin(context, packageName);
                boolean isDefaultSms = WlipsScheduler.isDefaultSmsApp(context, packageName);
                // This depends only on the context, so every package in the batch gets the same
                // value.
                boolean isUsesAccessibilityServices = WlipsScheduler.isAccessibilityEnabled(context);
                // Bit 1 is ApplicationInfo.FLAG_SYSTEM and bit 128 is FLAG_UPDATED_SYSTEM_APP.
                // Either one marks the package as a system app.
                boolean isUpdatedSystemApp = (packageInfo.applicationInfo.flags & 1) != 0 || (
                        packageInfo.applicationInfo.flags & 128) != 0;

                WlipsScheduler.addPackageHashes(wlips,
                        packageInfo.applicationInfo.sourceDir, isUpdatedSystemApp, isDeviceAdmin,
                        isDefaultSms, isUsesAccessibilityServices,
                        WlipsScheduler.countMatchingPermissions(context, packageName));
            }

            for (WlipsAppInfo wlipsAppInfo : WlipsAppInfo.getAddedPackages(statistics)) {
                wlips.addPackage(
                        wlipsAppInfo.getApkMd5(), wlipsAppInfo.getDexMd5(),
                        wlipsAppInfo.isSystemApp() || wlipsAppInfo.isUpdatedSystemApp(),
                        wlipsAppInfo.isAppDeviceAdmin(), wlipsAppInfo.isAppDefaultSmsManager(),
                        wlipsAppInfo.isAppUsesAccessibilityServices(),
                        wlipsAppInfo.getPackedAppDynamicPermissions());
            }

            // A zero handle means this batch was already sent and released.
            if (wlips.handle == 0L) {
                throw new IllegalStateException("Statistics has already been sent");
            }
            Wlips.send(wlips.handle, wlips.serviceHandle);
            Wlips.release(wlips.handle);
            wlips.handle = 0L;
            // The recorded packages are cleared only after a send that did not throw. Otherwise
            // they stay stored for the next run.
            statistics.setAddedPackages((byte[]) null);
        } catch (UnsatisfiedLinkError e) {
            // A missing native method is tolerated only on API level 16. On every other level it
            // is rethrown.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
                throw e;
            }
        } finally {
            statistics.save();
            WlipsScheduler.scheduleWlipsAlarm(context, statistics);
            SharedUtils.releaseWakeLock(wakeLock);
        }
    }
}

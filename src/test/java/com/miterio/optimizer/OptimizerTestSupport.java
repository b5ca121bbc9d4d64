package com.miterio.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;

import com.miterio.optimizer.notification.FSNotificationListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Device state for the optimizer tests, under Robolectric's system services.
 */
public final class OptimizerTestSupport {

    private OptimizerTestSupport() {
    }

    /**
     * The optimizer keeps process singletons that hold the application of the test that made
     * them; each test starts with fresh ones.
     */
    public static void resetSingletons() throws Exception {
        String[] names = {
                "com.miterio.optimizer.OptimizerProvider",
                "com.miterio.optimizer.cpu.CpuCoolerProvider",
                "com.miterio.optimizer.file.FileOptimizerProvider",
                "com.miterio.optimizer.battery.BatteryProvider",
                "com.miterio.optimizer.ram.RamBoosterProvider",
                "com.miterio.optimizer.gamebooster.GameBoostProvider",
                "com.miterio.optimizer.applock.AppLockerProvider",
                "com.miterio.optimizer.client.utils.PreferenceUtils",
                "com.miterio.optimizer.client.analytics.AnalyticsManager",
                "com.miterio.optimizer.applock.services.LockService",
                "com.miterio.optimizer.client.utils.AndroidUtils",
        };
        for (String name : names) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 4 GB of RAM, 1 GB of it free. */
    public static void setMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** The battery state the system broadcasts: 40 %, discharging, good health. */
    public static void setBattery(int percent) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    public static void grantUsageAccess() {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Installs a user app with a label. */
    public static void installApp(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Installs a user app with a launcher activity labelled like the app. */
    public static void installLauncherApp(String pkg, String label) throws Exception {
        installApp(pkg, label, 0);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Records that the app was used in the foreground a minute ago. */
    public static void useApp(String pkg) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 120_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000)
                        .setTotalTimeInForeground(30_000).build());
    }

    /**
     * Creates the notification listener and lets bindService hand out its local binder, as the
     * system does once the listener is enabled.
     */
    public static FSNotificationListenerService notificationListener() {
        FSNotificationListenerService service = Robolectric.buildService(FSNotificationListenerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FSNotificationListenerService.class), service.onBind(new Intent()));
        return service;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds or 20 s pass. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }
}

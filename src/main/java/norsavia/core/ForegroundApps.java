package norsavia.core;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.utils.PackageFilter;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @hidden
 */
public final class ForegroundApps {
    private static final String TAG = ForegroundApps.class.getSimpleName();

    private ForegroundApps() {}

    /**
     * Fetches information about the latest foreground apps.
     *
     * @return set of foreground app info.
     * @see #startMonitor(Context)
     */
    @Nullable
    public static Set<ForegroundAppInfo> getForegroundApps(final Context context) {
        // The monitor result is used unless it is null on Lollipop or older. On newer versions a
        // null from the monitor is returned as is.
        synchronized (lock) {
            if (isMonitorActive()) {
                final Set<ForegroundAppInfo> apps = monitor.getPackages();
                if (apps != null || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    return apps;
            }
            // Also reached when no monitor is active.
            return queryForegroundApps(context);
        }
    }

    /**
     * Fetches information about the latest foreground app.
     *
     * @return {@link ForegroundAppInfo} for the first of the latest foreground apps.
     * @see #startMonitor(Context)
     */
    @Nullable
    public static ForegroundAppInfo getForegroundApp(final Context context) {
        // Java monitors are reentrant, so the nested calls that lock the same object cannot
        // deadlock.
        synchronized (lock) {
            ForegroundAppInfo app = null;
            final Set<ForegroundAppInfo> packages = getForegroundApps(context);
            if (packages != null && packages.size() > 0)
                app = packages.iterator().next();
            return app;
        }
    }

    /**
     * Collects the latest foreground apps through the active monitor or, if none is active, by querying the system.
     *
     * @param context application context.
     * @param service {@link AccessibilityService} instance.
     * @return set of foreground apps.
     */
    @Nullable
    private static Set<ForegroundAppInfo> collectForegroundApps(final Context context, final AccessibilityService service) {
        synchronized (lock) {
            // With a service at hand, the monitor's findPackages is used instead of getPackages.
            return ForegroundApps.isMonitorActive()
                    ? monitor.findPackages(context, service) : queryForegroundApps(context);
        }
    }

    /**
     * Collects the package names of the latest foreground apps.
     *
     * @param context application context.
     * @param service {@link AccessibilityService} instance, can be <b>null</b>.
     * @return set of foreground app's packages.
     */
    private static Set<String> collectPackageNames(final Context context, final AccessibilityService service) {
        synchronized (lock) {
            final Set<String> result = new HashSet<>();
            // A null service falls back to getForegroundApps.
            final Set<ForegroundAppInfo> apps = service != null
                    ? collectForegroundApps(context, service) : getForegroundApps(context);
            if (apps != null) {
                for (final ForegroundAppInfo info : apps) {
                    // Null entries are skipped. The result is never null; it is empty when nothing
                    // is found.
                    if (info != null)
                        result.add(info.packageName);
                }
            }
            return result;
        }
    }

    public static Set<String> getForegroundPackages(final Context context, final AccessibilityService service) {
        return collectPackageNames(context, service);
    }

    public static Set<String> getForegroundPackages(final Context context) {
        return collectPackageNames(context, null);
    }

    /**
     * Queries the current foreground app: the top task on KitKat and older, the top process otherwise.
     *
     * @param context application context.
     * @return set with the foreground app, or <b>null</b> if none was found.
     */
    @Nullable
    public static Set<ForegroundAppInfo> queryForegroundApps(final Context context) {
        synchronized (lock) {
            ForegroundAppInfo app = null;

            // On KitKat and older, getRunningTasks(1) gives the top task. This needs GET_TASKS;
            // without it the method returns null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (context.checkCallingOrSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                    if (taskInfo != null && taskInfo.size() > 0) {
                        ActivityManager.RunningTaskInfo ti = taskInfo.get(0);
                        if (ti != null) {
                            app = new ForegroundAppInfo(ti);
                        }
                    }
                }
            } else {
                app = getTopProcessApp(context);
            }

            // Either a singleton or null, never an empty set.
            return app != null ? Collections.singleton(app) : null;
        }
    }

    /**
     * Detects the app of the foreground process whose process state is PROCESS_STATE_TOP.
     * @param context application context.
     * @return the app of the top foreground process, or <b>null</b> if none was found.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ForegroundAppInfo getTopProcessApp(final Context context) {
        try {
            // Read by reflection. Any failure, such as a missing field or denied access, lands in
            // the catch and yields null.
            Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            Field processStateField = ActivityManager.class.getDeclaredField("PROCESS_STATE_TOP");
            int processStateTop = processStateField.getInt(null);

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if(processes == null)
                return null;

            ActivityManager.RunningAppProcessInfo app = null;
            for(ActivityManager.RunningAppProcessInfo e : processes) {
                // The first foreground process with reason code 0 and top process state wins.
                if (e.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && e.importanceReasonCode == 0 && field.getInt(e) == processStateTop) {
                    app = e;
                    break;
                }
            }
            // For a process hosting several packages, only the first one is reported.
            if(app != null && app.pkgList != null && app.pkgList.length > 0)
                return new ForegroundAppInfo(app.pkgList[0]);
        } catch (final Exception e) {
        }

        return null;
    }

    /**
     * Checks if current device have package installed.
     *
     * @param context application context.
     * @param packageName name of the package to check.
     * @return <b>true</b> - if package installed. <br> <b>false</b> - otherwise.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // NameNotFoundException means the package is not installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMonitorActive() {
        synchronized (lock) {
            return monitor != null && monitor.isActive();
        }
    }

    public static void stopMonitor() {
        synchronized (lock) {
            if (monitor != null) {
                final PackageTrackerBase tracker = monitor;
                // Handlers are removed only if the tracker was started. The monitor reference is
                // cleared either way.
                if (tracker.registered) {
                    AccessibilityDispatcher.getInstance(tracker.context).removeHandler(AccessibilityHandlerType.Package_Utils);
                    AccessibilityDispatcher.getInstance(tracker.context).removeStateListener(tracker);
                    tracker.registered = false;
                }
                monitor = null;
            }
        }
    }

    public static boolean startMonitor(final Context context) {
        return initMonitor(context, null, false);
    }

    /**
     * Initializes foreground application monitor.
     * @param context application context.
     * @param listener value can be <b>null</b>.
     */
    public static boolean initMonitor(final Context context, @Nullable final PackageFilter listener, final boolean host) {
        synchronized (lock) {
            // Created once. Later calls reuse it even if host differs. The Nougat tracker is
            // chosen only when host is true on API 24 and up.
            if(monitor == null)
                monitor = (host && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? new NougatPackageTracker(context.getApplicationContext(), lock) : new LegacyPackageTracker(context.getApplicationContext(), lock);
            return monitor.start(listener);
        }
    }

    /**
     * Passed to the trackers, so they and these static methods synchronize on the same object.
     */
    private static final Object lock = new Object();
    /**
     * The static monitor holds a context, and only the application context is given to it.
     */
    @SuppressLint("StaticFieldLeak")
    private static PackageTrackerBase monitor;
}

package com.norsavia.taskreputation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.sdkstatus.ComponentStatus;

import java.util.Locale;

import norsavia.core.AntivirusImpl;
import norsavia.core.AppOverlapMonitor;
import norsavia.core.ScanVerdict;
import norsavia.core.UpdateEnvironment;
import norsavia.core.WindowFocusInterceptor;

/**
 * A singleton for working with third-party Android application reputation and tracking overlapping activities.
 */
@PublicAPI
public final class TaskReputationManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TaskReputationManager instance;

    private final AppOverlapMonitor reputationEngine;

    private final Object scanLock = new Object();

    private TaskReputationManager(Context context) {
        reputationEngine = new AppOverlapMonitor(context);
    }

    /**
     * Displays the system preferences pages where the user can grant the application access to usage statistics.
     * Check if the access is already granted using the method {@link TaskReputationManager#canAccessUsageStats(Context)}.
     *
     * @param context Application context or Activity context.
     */
    public static void showUsageActionSettings(Context context) {
        AppOverlapMonitor.openUsageAccessSettings(context);
    }

    /**
     * Checks if an application was granted right to request statistics.
     *
     * @param context Application context or Activity context.
     * @return true if the application was granted right to collect statistics, otherwise false.
     */
    public static boolean canAccessUsageStats(Context context) {
        return AppOverlapMonitor.hasUsageAccess(context);
    }

    /**
     * Get reference to TaskReputationManager singleton (thread-safe).
     *
     * @param context Android application context.
     * @return The reference to TaskReputationManager.
     */
    public static TaskReputationManager getInstance(Context context) {
        // Only the context of the first successful call is used; later calls return the existing
        // instance and ignore their argument. The local copy avoids a second volatile read once
        // the instance exists.
        TaskReputationManager localInstance = instance;
        if (localInstance == null) {
            synchronized (TaskReputationManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new TaskReputationManager(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * Subscribe for overlap events of the activity.
     *
     * @param activity the activity to be tracked.
     * @param listener your listener that will be called on any overlapping event.
     * @return true if tracking is enabled.
     */
    public final boolean addOverlapActivityListener(Activity activity, OverlapActivityListener listener) {
        // The result comes straight from the monitor; nothing is tracked here.
        return reputationEngine.registerOverlapListener(activity, listener);
    }

    /**
     * Gets the application reputation of the third-party Android application.
     * <p/>
     * The method is blocking and performs AV-bases checking.
     *
     * @param packageName package name of an application for which the verdict is to be obtained.
     * @return the reputation of the corresponding third-party Android application.
     */
    public final Verdict getPackageReputation(String packageName) {
        // Checks run in a fixed order: own package, then the system package set, then a file scan.
        // A null or empty name throws IllegalArgumentException.
        AppOverlapMonitor monitor = reputationEngine;
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("The packageName is not specified");
        }
        // All comparisons and the path lookup use the name lowercased with the root locale,
        // e.g. "Com.Example" becomes "com.example".
        String lowerName = packageName.toLowerCase(Locale.ROOT);
        if (monitor.packageName.equals(lowerName)) {
            return Verdict.Trusted;
        }
        if (monitor.systemPackages.contains(lowerName)) {
            return Verdict.System;
        }
        String packagePath = monitor.getSourceDir(lowerName);
        // An empty path skips the scan and yields Unknown.
        if (!packagePath.isEmpty()) {
            synchronized (scanLock) {
                // the monitor receives the scan results into its verdict field
                monitor.verdict = new ScanVerdict();
                AntivirusImpl.getInstance().getScannerPool().scanFile(packagePath, 1024, monitor);
                // Untrusted is checked first, so it wins if the scan sets both flags.
                if (monitor.verdict.apkDetected) {
                    return Verdict.Untrusted;
                }
                if (monitor.verdict.scanStarted) {
                    return Verdict.Trusted;
                }
            }
        }
        return Verdict.Unknown;
    }

    /**
     * Unsubscribe from overlap activity events.
     *
     * @param activity the target task activity from listener list.
     */
    public final void removeOverlapActivityListener(Activity activity) {
        AppOverlapMonitor monitor = reputationEngine;
        // Activities that were never registered are ignored. The interceptor is detached before
        // the entry is removed, and the overlap status turns Off only when the last listener is
        // gone.
        if (monitor.overlapListeners.containsKey(activity)) {
            WindowFocusInterceptor.clearCallback(activity);
            monitor.overlapListeners.remove(activity);
            if (monitor.overlapListeners.isEmpty()) {
                UpdateEnvironment.getSdkContext().setTaskReputationStatus(ComponentStatus.Off);
            }
        }
    }

}

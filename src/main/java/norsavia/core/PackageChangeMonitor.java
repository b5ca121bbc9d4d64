/*
 * Process-wide hub for package change handling. It holds the listeners that package tasks notify,
 * lazily builds the single package list tracker, and submits a rescan task to the shared executor.
 * Tasks from createChangeTask share the listener set and get the tracker field as it is at that
 * moment, so getPackageListTracker must run before tasks that update the list are built.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;
import com.norsavia.internal.AppInstallationListner;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PackageChangeMonitor {
    private static volatile PackageChangeMonitor instance;
    /**
     * A copy-on-write set lets tasks iterate while listeners are added; adding the same listener
     * twice keeps one entry.
     */
    public final CopyOnWriteArraySet<AppInstallationListner> listeners;
    private volatile PackageListTracker packageListTracker;

    private PackageChangeMonitor() {
        this.listeners = new CopyOnWriteArraySet<>();
    }

    public static synchronized PackageChangeMonitor getInstance() {
        if (instance == null) {
            synchronized (PackageChangeMonitor.class) {
                if (instance == null) {
                    instance = new PackageChangeMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Double-checked creation, so the context passed on the first call is the one the tracker
     * keeps for all later calls.
     */
    final PackageListTracker getPackageListTracker(Context context) {
        if (packageListTracker == null) {
            synchronized (this) {
                if (packageListTracker == null) {
                    packageListTracker = new PackageListTracker(context);
                }
            }
        }
        return packageListTracker;
    }

    final PackageEventTask createChangeTask(Context context, String packageName, PackageState packageEvent, boolean updateList) {
        return new PackageEventTask(context, packageName, packageEvent, updateList, packageListTracker, listeners);
    }

    public final void runPackageScan(Context context) {
        // Runs the scan on the shared executor rather than on the calling thread.
        SchedulerPool.getExecutor().submit(new PackageScanTask(this, context));
    }

    public final void addListener(AppInstallationListner listener) {
        listeners.add(listener);
    }
}

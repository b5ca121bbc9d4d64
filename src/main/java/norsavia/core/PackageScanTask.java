/*
 * Executor job that rebuilds the pending package events and then replays them in order on its own
 * thread.
 */
package norsavia.core;

import android.content.Context;
import android.os.Build;

final class PackageScanTask implements Runnable {
    private PackageChangeMonitor monitor;
    private Context context;

    PackageScanTask(PackageChangeMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public final void run() {
        PackageListTracker packageListTracker = this.monitor.getPackageListTracker(this.context);
        // On Android O and later, the pending lists are cleared and rebuilt from a fresh snapshot
        // comparison before replay; older versions replay only what is already queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            packageListTracker.resyncAllStates();
            packageListTracker.syncInstalledPackages();
        }
        for (PackageEventTask task : packageListTracker.collectPendingTasks()) {
            // Tasks run one after another, and an exception from one stops the rest.
            task.run();
        }
    }
}

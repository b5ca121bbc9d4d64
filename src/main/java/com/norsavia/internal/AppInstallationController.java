/*
 * Singleton front end that adds and removes app installation listeners on the shared
 * PackageChangeMonitor, optionally running a package scan right after a listener is added.
 */
package com.norsavia.internal;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.PackageChangeMonitor;

@NotObfuscated
public final class AppInstallationController {

    private static volatile AppInstallationController instance;

    private AppInstallationController() {
    }

    public static AppInstallationController getInstance() {
        // Double-checked locking; instance is volatile, so a thread that sees a non-null value
        // also sees a fully built object.
        if (instance == null) {
            synchronized (AppInstallationController.class) {
                if (instance == null) {
                    instance = new AppInstallationController();
                }
            }
        }
        return instance;
    }

    public final void addAppInstallationListener(AppInstallationListner appInstallationListner) {
        PackageChangeMonitor.getInstance().addListener(appInstallationListner);
    }

    public final void addAppInstallationListener(
            AppInstallationListner appInstallationListner, boolean doScanQueue, Context context) {

        PackageChangeMonitor monitor = PackageChangeMonitor.getInstance();
        monitor.addListener(appInstallationListner);

        // The listener is added first, so it is already registered when the scan runs.
        if (doScanQueue) {
            monitor.runPackageScan(context);
        }
    }

    public final void removeAppInstallationListener(AppInstallationListner appInstallationListner) {
        // Removes straight from the monitor's listeners collection rather than through a monitor
        // method.
        PackageChangeMonitor.getInstance().listeners.remove(appInstallationListner);
    }
}

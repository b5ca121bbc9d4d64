package norsavia.core;

import android.content.Intent;
import android.net.Uri;

/**
 * Applies one package add or remove, then notifies the listener.
 */
final class PackageChangeTask implements Runnable {
    private norsavia.core.InstalledPackageTracker tracker;
    private Uri data;
    private String action;

    PackageChangeTask(final norsavia.core.InstalledPackageTracker tracker, final Uri data, final String action) {
        this.tracker = tracker;
        this.data = data;
        this.action = action;
    }

    @Override
    public final void run() {
        if (data != null) {
            // The scheme-specific part of the package: URI is the package name.
            final String packageName = data.getEncodedSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                tracker.installedPackages.add(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                tracker.installedPackages.remove(packageName);
            }
        }
        // Notifies even when data is null or the action is neither added nor removed.
        if (tracker.listener != null) {
            tracker.listener.onPackageChanged();
        }
    }
}

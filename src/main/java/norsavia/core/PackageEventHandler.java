package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;

/**
 * Hands each package broadcast to the app installation monitor: the package is first written to
 * the pending list, so an event is not lost if the process dies, and then its change task runs on
 * the shared executor. An install or removal that is part of an update is left to the
 * PACKAGE_REPLACED broadcast.
 */
public final class PackageEventHandler implements AppInstallationListener {

    @Override
    public final void onAppInstalled(@NonNull final Context context, @NonNull final Intent intent) {
        final String action = intent.getAction();
        final Uri uri = intent.getData();
        if (action == null || uri == null) {
            return;
        }
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        final PackageState state;
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            state = PackageState.PackageReplaced;
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            state = PackageState.PackageInstalled;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            state = PackageState.PackageRemoved;
        } else {
            return;
        }
        final String packageName = uri.getEncodedSchemeSpecificPart();
        final PackageChangeMonitor monitor = PackageChangeMonitor.getInstance();
        monitor.getPackageListTracker(context).addPackageEntry(packageName, state);
        SchedulerPool.getExecutor().submit(monitor.createChangeTask(context, packageName, state, true));
    }
}

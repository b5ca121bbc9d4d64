package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Holds the filter weakly so the registered receiver does not keep it alive. Events arriving after
 * the filter is collected are ignored.
 */
final class PackageEventReceiver extends BroadcastReceiver {
    private final WeakReference<WebFilterEngine> filterRef;

    PackageEventReceiver(WeakReference<WebFilterEngine> filterRef) {
        this.filterRef = filterRef;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WebFilterEngine webFilter = this.filterRef.get();
        if (webFilter == null) {
            return;
        }
        String action = intent.getAction();
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (webFilter.enabled) {
                webFilter.installedBrowsers.updateVersion(context.getPackageManager(), packageName);
                // A newly installed browser, while filtering is enabled, triggers a full off/on
                // cycle on a separate thread.
                if (WebFilterEngine.isBrowserPackage(packageName)) {
                    new Thread(new RecheckTask(webFilter)).start();
                }
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // Replaced packages update their version even while the filter is disabled.
            webFilter.installedBrowsers.updateVersion(context.getPackageManager(), packageName);
        }
    }
}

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
    private final WeakReference<WebFilter2> filterRef;

    PackageEventReceiver(WeakReference<WebFilter2> weakReference) {
        this.filterRef = weakReference;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WebFilter2 webFilter2 = this.filterRef.get();
        if (webFilter2 == null) {
            return;
        }
        String action = intent.getAction();
        String encodedSchemeSpecificPart = intent.getData().getEncodedSchemeSpecificPart();
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            if (webFilter2.enabled) {
                webFilter2.installedBrowsers.updateVersion(context.getPackageManager(), encodedSchemeSpecificPart);
                // A newly installed browser, while filtering is enabled, triggers a full off/on
                // cycle on a separate thread.
                if (WebFilter2.isBrowserPackage(encodedSchemeSpecificPart)) {
                    new Thread(new RecheckTask(webFilter2)).start();
                }
            }
        } else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
            // Replaced packages update their version even while the filter is disabled.
            webFilter2.installedBrowsers.updateVersion(context.getPackageManager(), encodedSchemeSpecificPart);
        }
    }
}

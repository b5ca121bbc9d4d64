package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Drops a threat from the watcher's recent threats once its package has been removed.
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
    private final ThreatRemovalWatcher owner;

    PackageRemovedReceiver(ThreatRemovalWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            synchronized (owner.threats) {
                owner.threats.remove(data.getSchemeSpecificPart());
            }
        }
    }
}

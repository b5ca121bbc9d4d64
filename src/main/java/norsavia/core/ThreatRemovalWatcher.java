/*
 * Registers a package-removal broadcast receiver in its constructor and holds threats in a map
 * keyed by string in insertion order. finalize unregisters that receiver once.
 */
package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norsavia.antivirus.ThreatInfo;

import java.util.LinkedHashMap;

/**
 * Holds detected threats and listens for removed packages.
 */
final class ThreatRemovalWatcher {
    private static final String TAG = ThreatRemovalWatcher.class
            .getSimpleName();
    private final Context context;
    /**
     * The receiver is given this watcher so it can reach the threats map.
     */
    private final BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
    final LinkedHashMap<String, ThreatInfo> threats;
    private boolean registered;

    ThreatRemovalWatcher(Context context) {
        this.context = context;
        // LinkedHashMap keeps iteration in insertion order; 10 is only the initial capacity.
        this.threats = new LinkedHashMap<String, ThreatInfo>(10);

        IntentFilter filter = new IntentFilter(
                Intent.ACTION_PACKAGE_REMOVED);
        // Package-removal intents carry "package:" data, and a filter without this scheme would
        // not match them.
        filter.addDataScheme("package");
        this.context.registerReceiver(this.packageReceiver, filter);
        registered = true;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            // The flag prevents a second unregister, which Android rejects with
            // IllegalArgumentException.
            if (registered) {
                context.unregisterReceiver(this.packageReceiver);
                registered = false;
            }
        } finally {
            super.finalize();
        }
    }
}

/*
 * On each settings change not flagged as self-caused, has the owning WifiProxyManager re-read the
 * system Wi-Fi proxy and rewrite it to the manager's proxyData when they differ.
 */
package norsavia.core;

import android.database.ContentObserver;

final class ProxySettingsObserver extends ContentObserver {
    private norsavia.core.WifiProxyManager owner;

    ProxySettingsObserver(norsavia.core.WifiProxyManager manager) {
        // With no Handler, onChange runs on the notifying thread rather than being posted.
        super(null);
        this.owner = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!selfChange) {
            this.owner.readAndSyncSystemProxy(this.owner.context.getContentResolver(), this.owner.proxyData);
        }

    }
}

package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows PROXY_CHANGE and Wi-Fi state changes: the monitor re-reads and applies the proxy.
 */
final class ProxyReceiver extends BroadcastReceiver {
    private final ProxyMonitor owner;

    ProxyReceiver(ProxyMonitor owner, byte unused) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.refreshCurrentProxy();
    }
}

package norsavia.core;

import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * Reacts to changes in the preferred-APN table. It is registered only when the owner can write APN
 * settings.
 */
final class ProxyObserver extends ContentObserver {
    private ProxyMonitor owner;

    private ProxyObserver(ProxyMonitor owner) {
        super((Handler)null);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Changes this observer made itself are ignored. The APN proxy is always re-read, but it
        // is applied only while on mobile data.
        if(!selfChange && this.owner.canWriteApn) {
            this.owner.apnProxy = ProxyMonitor.readApnProxy(this.owner.context.getContentResolver());
            this.owner.networkType = ProxyMonitor.getActiveNetworkType(this.owner.connectivityManager);
            if(this.owner.networkType == ConnectivityManager.TYPE_MOBILE) {
                this.owner.applyProxy(this.owner.apnProxy);
            }
        }
    }

    ProxyObserver(ProxyMonitor owner, byte unused) {
        this(owner);
    }
}

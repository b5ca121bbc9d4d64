package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.impl.NetworkStateNotifier;

/**
 * Follows CONNECTIVITY_CHANGE: a network state notifier gets the new state; the Wi-Fi proxy
 * manager reapplies its proxy off the main thread.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    private final NetworkStateNotifier notifier;
    final WifiProxyManager manager;

    public ConnectivityReceiver(NetworkStateNotifier notifier, byte unused) {
        this.notifier = notifier;
        this.manager = null;
    }

    ConnectivityReceiver(WifiProxyManager manager) {
        this.notifier = null;
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.notifier != null) {
            this.notifier.updateState(NetworkStateNotifier.getCurrentNetworkState(this.notifier.context));
        } else {
            SdkFactory.getExecutor().execute(new NetworkChangeTask(this, context.getApplicationContext()));
        }
    }
}

/*
 * Subscribes to a NetworkStateNotifier on construction and removes the subscription in finalize.
 * Whenever the state becomes ConnectedWIFI, it invokes the WifiCheckCallback at most once per
 * hour, measured against the last check time persisted in LicenseSettingsStore.
 */
package norsavia.core;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;

import java.util.concurrent.TimeUnit;

public class WifiConnectionListener implements NetworkStateListener {
    private static final long checkPeriod;
    private final WifiCheckCallback callback;
    private final NetworkStateNotifier notifier;

    static {
        WifiConnectionListener.class.getSimpleName();
        // One hour, 3,600,000 ms.
        checkPeriod = TimeUnit.HOURS.toMillis(1L);
    }
    public WifiConnectionListener(WifiCheckCallback callback, NetworkStateNotifier notifier) {
        this.callback = callback;
        this.notifier = notifier;
        this.notifier.addListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.notifier.removeListener(this);
        } finally {
            super.finalize();
        }

    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
        if (state == NetworkState.ConnectedWIFI) {
            SettingsStore settings = LicenseSettingsStore.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - settings.getLastWifiCheckTime();
            // Strictly greater: with the last check at 1,000 ms, a connection at 3,601,000 ms does
            // nothing and one at 3,601,001 ms fires.
            if (elapsed > checkPeriod) {
                 // The callback runs before the time is saved, so if it throws, the old time stays
                 // and the next Wi-Fi connection tries again.
                 this.callback.onEvent();
                settings.setLastWifiCheckTime(currentTimeMillis);
                settings.save();
            } else if (elapsed < 0L) {
                // the clock went backwards, restart the period from now
                settings.setLastWifiCheckTime(currentTimeMillis);
                settings.save();
            }
        }

    }
}

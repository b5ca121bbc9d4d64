/*
 * Runs on the daemon's executor for each network-state broadcast. It reads the NetworkInfo state
 * from the intent and attaches the WifiInfo only when connected. It then passes both to every
 * registered listener that has not been collected, and finally forwards the state to the
 * statistics tracker.
 */
package norsavia.core;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.norsavia.wifi.WifiStateChangedListener;

import java.lang.ref.WeakReference;

final class StateChangeTask implements Runnable {
    private Intent intent;
    private WifiStateReceiver receiver;

    StateChangeTask(WifiStateReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        WifiInfo info = null;
        NetworkInfo networkInfo = (NetworkInfo) this.intent.getParcelableExtra("networkInfo");
        // The extra is read again here, so an intent without networkInfo throws
        // NullPointerException before any listener is called.
        NetworkInfo.State state = ((NetworkInfo) this.intent.getParcelableExtra("networkInfo")).getState();
        if (NetworkInfo.State.CONNECTED == state) {
            info = (WifiInfo) this.intent.getParcelableExtra("wifiInfo");
        }
        for (WeakReference<WifiStateChangedListener> l : this.receiver.daemon.listeners.values()) {
            WifiStateChangedListener listener = l.get();
            // Listeners are held weakly; a collected one is skipped but its entry stays in the
            // map.
            if (listener != null) {
                listener.onWifiStateChanged(state, info);
            }
        }
        this.receiver.daemon.connectionMonitor.onNetworkStateChanged(networkInfo.getState());
    }
}

/*
 * Receives the daemon's Wi-Fi broadcasts and moves the work off the main thread onto the daemon's
 * executor. A network-state change becomes a StateChangeTask carrying the intent, and a supplicant
 * state of COMPLETED becomes a SupplicantCompletedTask; other supplicant states are ignored.
 */
package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiDaemon daemon;

    WifiStateReceiver(WifiDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SupplicantState state;
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // The executor has one thread, so the submitted tasks run one at a time in the order
            // they were submitted.
            this.daemon.executor.submit(new StateChangeTask(this, intent));
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action) && SupplicantState.COMPLETED == (state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE))) {
            this.daemon.executor.submit(new SupplicantCompletedTask(this));
        }
    }
}

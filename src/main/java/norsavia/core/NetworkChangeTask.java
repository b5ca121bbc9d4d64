/*
 * Runnable that rechecks the active network and, only when it is Wi-Fi and connected or
 * connecting, has the receiver's WifiProxyManager reapply its proxy through
 * reconnectCurrentNetwork.
 */
package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;

final class NetworkChangeTask implements Runnable {
    private Context context;
    private ConnectivityReceiver connectivityReceiver;

    NetworkChangeTask(ConnectivityReceiver receiver, Context context) {
        this.connectivityReceiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        if ((WifiProxyManager.isWifiConnected(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()))) {
            connectivityReceiver.manager.reconnectCurrentNetwork();
        }
    }
}

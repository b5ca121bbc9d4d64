package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.N)
public class NetworkCallbackNotifier extends DeviceIdleNetworkNotifier {
    private static final String TAG = NetworkCallbackNotifier.class.getSimpleName();
    private final BroadcastReceiver restrictReceiver = new RestrictBackgroundReceiver(this, (byte) 0);
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkCallbackNotifier(Context context, long updateInterval) {
        super(context, updateInterval);
        IntentFilter filter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
        // The same receiver handles the Wi-Fi state broadcast, so both actions lead to the same
        // refresh.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(this.restrictReceiver, filter);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new NetworkChangeCallback(this, (byte) 0);
        // Request built from the builder defaults, without extra capabilities or transports.
        NetworkRequest request = new NetworkRequest.Builder().build();
        connectivityManager.registerNetworkCallback(request, this.networkCallback);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.context.unregisterReceiver(this.restrictReceiver);
            // Null when the constructor did not reach the callback assignment, so there is nothing
            // to unregister.
            if (this.networkCallback != null) {
                ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.unregisterNetworkCallback(this.networkCallback);
            }
        } finally {
            super.finalize();
        }
    }

}

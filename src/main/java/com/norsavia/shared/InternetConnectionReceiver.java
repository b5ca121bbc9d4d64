package com.norsavia.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

/**
 * Listens for connectivity and Wi-Fi state broadcasts on the application context. It unregisters
 * itself at the first broadcast that reports a connected network of an accepted type.
 */
public class InternetConnectionReceiver extends BroadcastReceiver {

    @SuppressWarnings("FieldCanBeLocal")
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String WIFI_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";

    /**
     * Held weakly so the registered receiver does not keep the listener alive. If the listener has
     * been collected, the broadcast is simply dropped.
     */
    private final WeakReference<NetworkChangeListener> listener;
    private final Context appContext;
    private boolean registered;

    @SuppressWarnings("unused")
    public InternetConnectionReceiver(Context context, NetworkChangeListener listener) {
        // Uses the application context so registration does not hold on to an activity or service.
        appContext = context.getApplicationContext();
        this.listener = new WeakReference<>(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            unregister();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return;
        }

        if (!activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
            return;
        }

        int type = activeNetwork.getType();

        // Only these types count. Any other active type leaves the receiver registered and
        // waiting.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_VPN:
                break;
            default:
                return;
        }

        // Unregistering happens before the listener lookup, so later broadcasts are ignored even
        // if the listener is gone.
        unregister();

        NetworkChangeListener listener = this.listener.get();
        if (listener == null) {
            return;
        }

        // the listener itself is not called here
        activeNetwork.getType();
    }

    public void unregister() {
        // The flag prevents calling unregisterReceiver on a receiver that is not registered, which
        // Android answers with IllegalArgumentException.
        if (registered) {
            appContext.unregisterReceiver(this);
            registered = false;
        }
    }

    public void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
            intentFilter.addAction(WIFI_STATE_CHANGED_ACTION);
            appContext.registerReceiver(this, intentFilter);
            registered = true;
        }
    }
}

/*
 * Tracks whether the device is on Wi-Fi, on mobile data or disconnected, and reports each change
 * to a native hook and to registered listeners. The create factory picks a subclass by API level.
 * This base class is used only below Lollipop. The constructor reads the state once and reports
 * it, and below API 28 it registers a connectivity broadcast receiver that is built around this
 * notifier. Changes arrive through updateState or updateStateForced, which store currentState,
 * call the native hook and then notify a copy of the listener set. The listener set is guarded by
 * its own monitor, but currentState is not.
 */
package com.norsavia.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;

import java.util.HashSet;
import java.util.Set;

import norsavia.core.ConnectivityReceiver;
import norsavia.core.DeviceIdleNetworkNotifier;
import norsavia.core.NetworkCallbackNotifier;
import norsavia.core.PowerSaveNetworkNotifier;

public class NetworkStateNotifier implements NetworkStateNotifierInterface {

    /**
     * Handle given at construction and passed unchanged with every state report.
     */
    private final long nativeId;
    public final Context context;
    private final ConnectivityReceiver connectivityReceiver;
    /**
     * A HashSet, so registering the same listener twice keeps one entry. Every access locks on the
     * set itself.
     */
    private final Set<NetworkStateListener> listeners;
    /**
     * Last reported state, which updateState compares against so that repeated states are dropped.
     */
    private NetworkStateNotifierInterface.NetworkState currentState;

    protected NetworkStateNotifier(Context context, long nativeInstance) {
        this.listeners = new HashSet<>();
        // Keeping the application context ties the receiver registration and this long-lived
        // object to the application, not to whatever component supplied the context.
        this.context = context.getApplicationContext();
        this.currentState = getCurrentNetworkState(this.context);
        // The assignment inside the argument list runs before the call, so even the first report
        // carries the handle. It is the only write to this final field.
        this.notifyNetworkStateNative(this.nativeId = nativeInstance, this.currentState.getNativeIndex());
        // Below API 28 the CONNECTIVITY_ACTION broadcast is used. From API 28 on, no receiver is
        // registered and the field stays null, which finalize checks for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        } else {
            this.connectivityReceiver = null;
        }
    }

    /**
     * Queries the system on every call, with no caching. It is static, so NorsaViaImpl can read
     * the state during setup without a notifier instance.
     */
    public static NetworkStateNotifierInterface.NetworkState getCurrentNetworkState(final Context context) {
        NetworkState networkState = NetworkStateNotifierInterface.NetworkState.Disconnected;
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            final int type = activeNetworkInfo.getType();
            // Ethernet also counts as WIFI. Any other connected type counts as mobile; no active or
            // connected network means Disconnected.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                networkState = NetworkStateNotifierInterface.NetworkState.ConnectedWIFI;
            } else {
                networkState = NetworkStateNotifierInterface.NetworkState.ConnectedMobile;
            }
        }
        return networkState;
    }

    /**
     * Checks run from the newest API level down, and the first match wins. For example, API 23
     * fails the N check (24) and gets DeviceIdleNetworkNotifier, API 21 gets
     * PowerSaveNetworkNotifier, and API 19 gets this class.
     */
    public static NetworkStateNotifier create(final Context context, final long nativeInstance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NetworkCallbackNotifier(context, nativeInstance);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new DeviceIdleNetworkNotifier(context, nativeInstance);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PowerSaveNetworkNotifier(context, nativeInstance);
        }
        return new NetworkStateNotifier(context, nativeInstance);
    }

    // Stand-in for the engine's network state input: no engine listens.
    private void notifyNetworkStateNative(final long nativeInstance, final int stateIndex) {
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Null from API 28 on, where nothing was registered.
            if (this.connectivityReceiver != null) {
                this.context.unregisterReceiver(this.connectivityReceiver);
            }
        }
        finally {
            // The finally block lets super.finalize run even when unregisterReceiver throws.
            super.finalize();
        }
    }

    @Override
    public void removeListener(final NetworkStateListener networkStateListener) {
        synchronized (this.listeners) {
            this.listeners.remove(networkStateListener);
        }
    }

    @Override
    public NetworkState getNetworkState() {
        // Reads the system again rather than returning currentState, so the result can differ from
        // the state last delivered to listeners.
        return getCurrentNetworkState(this.context);
    }

    public final void updateState(final NetworkState networkState) {
        this.updateStateForced(networkState, false);
    }
    /**
     * With force true, the state is reported even when it is unchanged. updateState passes false,
     * so ConnectedWIFI following ConnectedWIFI is dropped.
     */
    public final void updateStateForced(final NetworkState state, final boolean force) {
        if (!force && this.currentState == state) {
            return;
        }
        this.currentState = state;
        this.notifyNetworkStateNative(this.nativeId, this.currentState.getNativeIndex());
        NetworkStateListener[] array;
        synchronized (this.listeners) {
            if (this.listeners.isEmpty()) {
                array = null;
            }
            else {
                // The copy is taken under the lock and the callbacks run outside it. A listener
                // can therefore add or remove listeners while being called, but a listener removed
                // after the copy still gets this event.
                array = this.listeners.toArray(new NetworkStateListener[this.listeners.size()]);
            }
        }
        if (array != null) {
            for (int length = array.length, i = 0; i < length; ++i) {
                // Callbacks run in HashSet iteration order, not in registration order.
                array[i].onNetworkStateChanged(this.currentState);
            }
        }
    }

    @Override
    public void addListener(final NetworkStateListener networkStateListener) {
        synchronized (this.listeners) {
            this.listeners.add(networkStateListener);
        }
    }
}

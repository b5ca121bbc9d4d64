package com.norsavia.wifi;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the Wi-Fi connection state changes that {@link WifiReputation} watches.
 */
@PublicAPI
public interface WifiStateChangedListener {
    /**
     * Called when the Wi-Fi connection state changes.
     *
     * @param state new state of the connection.
     * @param wifiInfo the connected network; null for any state other than CONNECTED.
     */
    void onWifiStateChanged(NetworkInfo.State state, WifiInfo wifiInfo);
}

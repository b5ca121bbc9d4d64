/*
 * Base Wi-Fi adapter that turns Wi-Fi on or off by passing the requested state straight to the
 * WifiManager it was given.
 */
package com.miterio.optimizer.battery;

import android.net.wifi.WifiManager;

abstract class AbstractWifiAdapter implements WifiAdapter {

    private final WifiManager mWifiManager;

    AbstractWifiAdapter(WifiManager wifiManager) {
        this.mWifiManager = wifiManager;
    }


    @Override
    public final void setWifiStatus(boolean status) {
        mWifiManager.setWifiEnabled(status);
    }
}

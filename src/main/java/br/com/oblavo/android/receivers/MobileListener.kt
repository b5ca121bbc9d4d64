/*
 * Callbacks through which a network receiver reports mobile, Wi-Fi or no connectivity.
 */
package br.com.oblavo.android.receivers

import android.net.wifi.WifiInfo

interface MobileListener {
    fun onMobileConnected()
    fun onMobileDisconnected()
    fun onWifiConnected(wifiInfo: WifiInfo)
}

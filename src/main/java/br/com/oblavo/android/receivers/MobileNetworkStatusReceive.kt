/*
 * Turns connectivity broadcasts into MobileListener callbacks. Wi-Fi info is reported whenever
 * Wi-Fi is enabled, and then the active network's type selects the mobile, Wi-Fi or disconnected
 * callback.
 */
package br.com.oblavo.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

class MobileNetworkStatusReceive(val listener: MobileListener): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null context makes this cast throw before the later !! is reached.
        val connMgr = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetworkInfo = connMgr.activeNetworkInfo

        val wifiManager: WifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Enabled does not mean connected. When Wi-Fi is active, onWifiConnected fires here and
        // again below, so twice per broadcast.
        @Suppress("DEPRECATION")
        if (wifiManager.isWifiEnabled) {
            listener.onWifiConnected(wifiManager.connectionInfo)
        }

        // No active network, or any type other than mobile or Wi-Fi, is reported as disconnected.
        activeNetworkInfo?.let { networkInfo ->
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                listener.onMobileConnected()
            } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                listener.onWifiConnected(wifiManager.connectionInfo)
            } else {
                listener.onMobileDisconnected()
            }
        } ?: listener.onMobileDisconnected()
    }
}

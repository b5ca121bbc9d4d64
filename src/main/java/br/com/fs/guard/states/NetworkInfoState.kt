/*
 * Holds a network snapshot made of a connection state, a Wi-Fi SSID, a security flag and a type
 * that defaults to 5008.
 */
package br.com.fs.guard.states

import android.net.NetworkInfo

data class NetworkInfoState(
        var state: NetworkInfo.State?,
        var wifiSsid: String?,
        var isSecure: Boolean = false,
        var type: Int = 5008) : Comparable<NetworkInfoState> {
    /**
     * Reverses natural order: a type of 6 sorts before a type of 2.
     */
    override fun compareTo(other: NetworkInfoState): Int = other.type.compareTo(this.type)
}

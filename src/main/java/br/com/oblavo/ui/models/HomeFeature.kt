package br.com.oblavo.ui.models

/**
 * One row of the home feature list. type: 0 switch, 1 text or arrow, 2 title only, 3 network
 * status, 7 connection row; wifiStatus: 100 undetected, 101 secure, 102 unsecure.
 */
class HomeFeature(
        var title: String? = null,
        var type: Int = 0,
        var value: String? = null,
        var isChecked: Boolean = false,
        var wifiStatus: Int = 0,
        var wifiName: String? = null,
        var mobileConnected: Boolean = false)

package br.com.fs.fsuicomponents.util.error

import android.content.Context
import android.net.ConnectivityManager

object ErrorHelperNoConnection {

    /**
     * True when the device has an active network that is connected.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = manager?.activeNetworkInfo
        return network != null && network.isConnected
    }
}

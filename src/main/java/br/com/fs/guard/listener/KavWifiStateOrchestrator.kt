/*
 * Checks the reputation of the current Wi-Fi network and reports the outcome to the guard state
 * orchestrator as a NetworkInfoState. scanCurrentWifi sets networkInfoState from the verdict and
 * marks it secure only for a Safe verdict or when isConnectedVPN is set. isConnectedVPN has to be
 * set before the call for it to take effect. If the check throws IOException, the state is cleared
 * and a Wi-Fi state listener is registered in its place.
 */
package br.com.fs.guard.listener

import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.states.NetworkInfoState
import br.com.fs.core.utils.Logger
import com.norsavia.wifi.Verdict
import com.norsavia.wifi.WifiReputation
import com.norsavia.wifi.WifiStateChangedListener
import java.io.IOException

class KavWifiStateOrchestrator(private val wifiReputation: WifiReputation?, private val stateOrchestrator: GuardStateOrchestrator?) {

    companion object {
        private const val TAG = "KavWifiStateOrchestrator"
    }

    /**
     * Outside code can read this value, but only scanCurrentWifi or the listener it registers can
     * write it.
     */
    var networkInfoState: NetworkInfoState? = null
        private set

    var isConnectedVPN = false

    fun scanCurrentWifi() {
        try {
            val result = wifiReputation?.checkCurrentNetwork()
            // A null wifiReputation or a null result falls through to the else branch. That branch
            // gives a CONNECTED, not secure state with a null ssid.
            if (result?.verdict == Verdict.Safe) {
                networkInfoState = NetworkInfoState(NetworkInfo.State.CONNECTED, result.ssid, true)
            } else {
                networkInfoState = NetworkInfoState(NetworkInfo.State.CONNECTED, result?.ssid, false)
            }
        } catch (e: IOException) {
            networkInfoState = null
            // When the check throws IOException, this registered listener is the only thing that
            // assigns the state.
            wifiReputation?.setOnWifiStateChangedListener(object : WifiStateChangedListener {

                override fun onWifiStateChanged(state: NetworkInfo.State?, info: WifiInfo?) {
                    when (state) {
                        NetworkInfo.State.CONNECTED -> {
                            // States set by the listener are never marked secure. Nothing in the
                            // listener calls the orchestrator.
                            networkInfoState = NetworkInfoState(NetworkInfo.State.CONNECTED, info?.ssid, false)
                        }
                        else -> {
                            networkInfoState = NetworkInfoState(NetworkInfo.State.DISCONNECTED, info?.ssid, false)
                        }
                    }
                }
            })
            Logger.error(TAG, "Error", e)
        }

        // A VPN can only raise isSecure to true. Without a VPN, the value set from the verdict
        // stays as it was.
        if (isConnectedVPN) {
            networkInfoState?.isSecure = isConnectedVPN
        }
        // Nothing is reported while no state has been assigned.
        networkInfoState?.let { stateOrchestrator?.onNetworkInfoStateChange(it) }
    }
}

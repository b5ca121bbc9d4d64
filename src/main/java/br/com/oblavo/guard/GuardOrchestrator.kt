/*
 * Receives the guard library's state callbacks and sends each kind to the app's side effects.
 * Threats found when an app is installed are cached and may start a popup service. Real-time
 * protection states may raise a notification, and scan states are forwarded on the event bus.
 * Network states are saved to preferences, may raise a Wi-Fi notification and are posted as sticky
 * events. The bus is optional: when it is null, scan and network states are not published.
 */
package br.com.oblavo.guard

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import br.com.fs.core.constants.Constants
import br.com.fs.core.utils.Logger
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.states.AppMonitorState
import br.com.fs.guard.states.NetworkInfoState
import br.com.fs.guard.states.RtpState
import br.com.fs.guard.states.ScanState
import br.com.fs.guard.utils.SystemVerifier
import br.com.oblavo.BuildConfig
import br.com.oblavo.android.push.RtpNotificationCenter
import br.com.oblavo.android.push.WifiSecurityNotificationCenter
import br.com.oblavo.android.receivers.NetworkStatusReceiver
import br.com.oblavo.android.services.VirusSuspicionDetectorService
import br.com.oblavo.cache.AppCache
import br.com.oblavo.pref.AppPref
import com.miterio.optimizer.utils.AppUtil
import org.greenrobot.eventbus.EventBus

class GuardOrchestrator(private val context: Context, private val bus: EventBus?,
                        private val rtpNotification: RtpNotificationCenter,
                        private val wifiNotification: WifiSecurityNotificationCenter,
                        private val prefs: AppPref) : GuardStateOrchestrator {

    override fun onAppMonitorStateChanged(state: AppMonitorState) {
        // A null threat does nothing.
        state.threat?.let {
            Logger.debug("AppMonitor:", "Threat detected: $it in app installation")
            // Handling stops here, before anything is cached, for a threat naming this app's own
            // package (compared ignoring case). It also stops for any package that SystemVerifier
            // excludes, and a null package is checked as an empty string.
            if (it.pkg?.equals(context.packageName, true) == true) return
            if (SystemVerifier.isAppToBeExcluded(context, it.pkg ?: ""))
                return
            // The cache entry is written even when the preference below blocks the popup.
            AppCache.getInstance().put(AppCache.AppCacheName.DETECTED_VIRUS, it)
            // The popup and the vivo-only VIRUS_LIST update run only while
            // APP_INSTALL_DIALOG_SHOWN is false, and the flavor match ignores case.
            if (!prefs.getBoolPreference(Constants.PrefConst.APP_INSTALL_DIALOG_SHOWN)) {
                startVirusPopup()
                if(BuildConfig.FLAVOR.equals("vivo", true)) {
                    // The merge runs on its own thread, so this callback does not wait for the
                    // cache lock.
                    UpdateThreatsListThread(it).start()
                }
            }
        }
    }

    override fun onScanStateChange(state: ScanState) {
        bus?.post(state)
    }

    override fun onRtpStateChange(state: RtpState) {
        when (state.state) {
            // Only the codes 6004 and 6005 trigger the notification, both through the same call,
            // and every other state is ignored.
            6004 -> {
                rtpNotification.onMaliciousOrSuspiciousThreatFound(state.threat)
            }
            6005 -> {
                rtpNotification.onMaliciousOrSuspiciousThreatFound(state.threat)
            }
        }
    }

    override fun onNetworkInfoStateChange(state: NetworkInfoState) {
        saveNetWorkState(state)
        if (canSendWifiNotification(state)) {
            wifiNotification.pushNotification()
        }
        // A sticky post keeps the latest network state for EventBus subscribers that register
        // later.
        bus?.postSticky(state)
    }

    override fun onSdkInitReceiver() {
        // From Android 7.0, CONNECTIVITY_ACTION reaches only receivers registered at runtime, so
        // the receiver is registered here on those versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.registerReceiver(NetworkStatusReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    private fun startVirusPopup() {
        // startForegroundService exists only from API 26, so it is called only on the isOreo
        // branch.
        if (AppUtil.isOreo()) {
            context.startForegroundService(VirusSuspicionDetectorService.newIntent(context))
        } else {
            context.startService(VirusSuspicionDetectorService.newIntent(context))
        }
    }

    private fun saveNetWorkState(networkState: NetworkInfoState) {
        prefs.setBoolPreference(Constants.PrefConst.NETWORK_REPUTATION, networkState.isSecure)
        // A null network state is stored as a null name.
        prefs.setPreference(Constants.PrefConst.NETWORK_STATE, networkState.state?.name)
    }

    // Notifies only for an insecure Wi-Fi network while the Wi-Fi check is enabled
    private fun canSendWifiNotification(networkState: NetworkInfoState): Boolean {
        // A null state returns false before any preference is read.
        val stateName = networkState.state?.name ?: return false
        // The non-short-circuit and reads the preference every time. For a non-empty state name,
        // the result equals the condition. For an empty name it is the opposite, so an empty name
        // on a secure network returns true.
        return stateName.isNotEmpty() ==
                ((networkState.wifiSsid != null) and !networkState.isSecure and prefs.getBoolPreference(Constants.PrefConst.WIFI_SECURE_CHECK))
    }
}

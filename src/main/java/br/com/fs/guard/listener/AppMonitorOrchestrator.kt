/*
 * Passes the antivirus SDK's app-installation monitor callbacks on to the guard state
 * orchestrator. Each confirmed or suspicious finding becomes a Threat built by ThreatUtils, which
 * is wrapped in an AppMonitorState with the matching constant. Both the context and the
 * orchestrator may be null. With no orchestrator, the Threat is still built but is reported
 * nowhere.
 */
package br.com.fs.guard.listener

import android.content.Context
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.model.Threat
import br.com.fs.guard.states.AppMonitorState
import br.com.fs.guard.util.ThreatUtils
import com.norsavia.antivirus.SuspiciousThreatType
import com.norsavia.antivirus.ThreatInfo
import com.norsavia.antivirus.ThreatType
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorListener
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener

class AppMonitorOrchestrator(val context: Context?, private val stateOrchestrator: GuardStateOrchestrator?) :
    AppInstallationMonitorListener,
    AppInstallationMonitorSuspiciousListener {

    override fun onVirusDetected(threatInfo: ThreatInfo, threatType: ThreatType): Boolean {
        val threat = ThreatUtils.getThreatObject(context, threatInfo, Threat.FILE_TYPE_THREAT, threatType.name)
        stateOrchestrator?.onAppMonitorStateChanged(
            AppMonitorState(
                AppMonitorState.APP_MONITOR_THREAT,
                threat
            )
        )
        // Every detection returns the same false, whatever the threat. What that value means to
        // the monitor is set by the SDK listener interface.
        return false
    }

    /**
     * Suspicious findings use kind 4 and state 7004, where confirmed threats use 3 and 7005.
     */
    override fun onSuspiciousDetected(threatInfo: ThreatInfo, suspiciousThreatType: SuspiciousThreatType) {
        val threat = ThreatUtils.getThreatObject(
            context,
            threatInfo,
            Threat.FILE_TYPE_SUSPICIOUS,
            suspiciousThreatType?.name
        )
        stateOrchestrator?.onAppMonitorStateChanged(
            AppMonitorState(
                AppMonitorState.APP_MONITOR_SUSPICIOUS,
                threat
            )
        )
    }
}

/*
 * Turns real-time protection monitor callbacks into RtpState updates on the guard state
 * orchestrator. Start and stop become status-only states. Each monitor event becomes a threat
 * state that carries a Threat built by ThreatUtils. monitorId is never read, so every monitor maps
 * onto the same three states.
 */
package br.com.fs.guard.listener

import android.content.Context
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.model.Threat
import br.com.fs.guard.states.RtpState
import br.com.fs.guard.util.ThreatUtils
import br.com.fs.core.utils.Logger
import com.norsavia.antivirus.MonitorEventListener
import com.norsavia.antivirus.MonitoringListener
import com.norsavia.antivirus.ThreatInfo
import com.norsavia.antivirus.ThreatType

class KavRtpListenerOrchestrator(private val context: Context?, private val stateOrchestrator: GuardStateOrchestrator?) :
    MonitorEventListener,
    MonitoringListener {

    private val TAG = KavRtpListenerOrchestrator::class.java.simpleName

    override fun onMonitorStart(monitorId: Int) {
        Logger.debug(TAG, "RTP Monitor: started!")
        stateOrchestrator?.onRtpStateChange(RtpState(RtpState.RTP_MONITOR_STARTED))
    }

    override fun onMonitorStop(monitorId: Int) {
        Logger.debug(TAG, "RTP Monitor: stopped!")
        stateOrchestrator?.onRtpStateChange(RtpState(RtpState.RTP_MONITOR_STOPPED))
    }

    override fun onMonitorEvent(threatInfo: ThreatInfo?, threatType: ThreatType?) {
        Logger.debug(TAG, "RTP Monitor: Threat found! File: " + threatType?.name)

        // Either argument may be null here, and both go to ThreatUtils unchecked, so any handling
        // of a missing value happens there.
        val threat = ThreatUtils.getThreatObject(context, threatInfo, Threat.FILE_TYPE_THREAT, threatType?.name)
        stateOrchestrator?.onRtpStateChange(RtpState(RtpState.RTP_MONITOR_THREAT, threat))
    }
}

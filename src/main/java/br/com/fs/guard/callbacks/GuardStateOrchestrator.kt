/*
 * A callback contract for guard state changes: one SDK-initialization signal, plus RTP, scan,
 * network-info and app-monitor updates, each with its own state type.
 */
package br.com.fs.guard.callbacks

import br.com.fs.guard.states.AppMonitorState
import br.com.fs.guard.states.NetworkInfoState
import br.com.fs.guard.states.RtpState
import br.com.fs.guard.states.ScanState

interface GuardStateOrchestrator {

    fun onSdkInitReceiver()

    fun onRtpStateChange(state: RtpState)

    fun onScanStateChange(state: ScanState)

    fun onNetworkInfoStateChange(state: NetworkInfoState)

    fun onAppMonitorStateChanged(state: AppMonitorState)
}

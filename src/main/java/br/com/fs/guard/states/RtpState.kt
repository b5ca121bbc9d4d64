/*
 * Carries an RTP monitor status code plus a threat that defaults to null, so it can be built from
 * a status code alone.
 */
package br.com.fs.guard.states

import br.com.fs.guard.model.Threat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

data class RtpState(var state: @State Int,
                               var threat: Threat? = null) {
    /**
     * The codes use the 6000 range, which keeps them apart from the scan, SDK and app-monitor code
     * ranges.
     */
    companion object {

        const val RTP_MONITOR_STARTED = 6001
        const val RTP_MONITOR_STOPPED = 6002
        const val RTP_MONITOR_ERROR = 6003
        const val RTP_MONITOR_SUSPICIOUS = 6004
        const val RTP_MONITOR_THREAT = 6005
    }

    /**
     * Marks state as meant to hold one of these codes, but source retention leaves no runtime
     * check.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    internal annotation class State
}

/*
 * Reports scan progress or a per-item outcome as an Int code with an optional threat; as a data
 * class, equality and hashCode cover both fields.
 */
package br.com.fs.guard.states

import br.com.fs.guard.model.Threat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

data class ScanState(
        var state: @State Int,
        var threat: Threat? = null) {

    /**
     * Lifecycle codes are 3001 to 3006 and item outcomes are 4004 to 4008, so the thousands digit
     * tells the two groups apart.
     */
    companion object {
        const val STARTED = 3001
        const val COMPLETED = 3002
        const val PAUSED = 3003
        const val RESUMED = 3004
        const val STOPPED = 3005
        const val COMPLETED_FROM_SERVICE = 3006
        const val THREAT_FOUND = 4004
        const val REMOVED = 4005
        const val REMOVED_FAILED = 4006
        const val QUARANTINED = 4007
        const val SUSPICIOUS = 4008
    }

    /**
     * The annotation documents which codes state should hold, but source retention leaves it
     * unenforced at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    internal annotation class State
}

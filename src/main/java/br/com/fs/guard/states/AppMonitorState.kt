/*
 * Holds an app-monitor result as an Int state code plus an optional threat, and both fields stay
 * mutable after construction.
 */
package br.com.fs.guard.states

import br.com.fs.guard.model.Threat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class AppMonitorState(
        var state: @State Int,
        var threat: Threat?) {

    companion object {
        const val APP_MONITOR_SUSPICIOUS = 7004
        const val APP_MONITOR_THREAT = 7005
    }

    /**
     * The annotation has source retention only, so nothing checks at runtime that state matches a
     * companion constant.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    internal annotation class State
}

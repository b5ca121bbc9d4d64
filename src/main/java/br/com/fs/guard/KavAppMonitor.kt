/*
 * Switches the engine's app-installation monitor on and off, routing its callbacks to a single
 * AppMonitorOrchestrator built at construction and reused on every enable.
 */
package br.com.fs.guard

import android.content.Context
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.listener.AppMonitorOrchestrator
import com.norsavia.antivirus.appmonitor.AppInstallationMonitor

class KavAppMonitor(private val context: Context?, stateOrchestrator: GuardStateOrchestrator?) {
    private var appInstallationMonitor: AppInstallationMonitor? = AppInstallationMonitor(context)
    private val orchestrator: AppMonitorOrchestrator = AppMonitorOrchestrator(context, stateOrchestrator)

    /**
     * Creates a new monitor on every call, replacing the field, and passes the same orchestrator
     * for both listener slots.
     */
    fun enable() {
        appInstallationMonitor = AppInstallationMonitor(context)
        appInstallationMonitor?.let {
            val listener = orchestrator
            it.resetMissedPackagesList()
            it.setScanUdsAllow(true)
            it.enable(listener, listener)
        }
    }

    /**
     * Clears the listeners before disabling. The field is then null, so a second disable does
     * nothing.
     */
    fun disable() {
        appInstallationMonitor?.let {
            it.enable(null, null)
            it.disable()
        }
        appInstallationMonitor = null
    }
}

package br.com.fs.guard.thread

import android.content.Context

import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.listener.KavScannerListenerOrchestrator
import br.com.fs.guard.model.ScannerSettings
import br.com.fs.guard.states.ScanState
import br.com.fs.core.utils.Logger

import com.norsavia.antivirus.Scanner

/**
 * Thread class for the action of scanning your application within the
 * @param context the context of your application.
 * @param scanner An instance of the scanner.
 * @param settings {@link ScannerSettings} for Kaspersky SDK
 */
class ScanThread(context: Context?, private val scanner: Scanner?, private val settings: ScannerSettings,
                 private val stateOrchestrator: GuardStateOrchestrator?) : Thread() {

    /**
     * Unlike MultiThreadedScanThread, no ThreatListener is given to the listener here.
     */
    private val kavListener: KavScannerListenerOrchestrator = KavScannerListenerOrchestrator(context, null, stateOrchestrator)
    private val excluded: Array<out String> = arrayOf()
    val TAG = ScanThread::class.java.simpleName

    override fun run() {
        Logger.debug(TAG, "Starting Scan Thread...")
        startRegularScan()
        // Reported after scanFolder returns, even when scanner is null and no scan ran.
        stateOrchestrator?.onScanStateChange(ScanState(ScanState.COMPLETED, null))
    }

    private fun startRegularScan() {
        Logger.debug(TAG, "Scanning: ${settings.pathToScan}")
        // Nothing is excluded because the exclusion array is empty, and the last argument is
        // always false.
        scanner?.scanFolder(settings.pathToScan, settings.scanMode, settings.cleanMode, kavListener, excluded, false)
    }

}

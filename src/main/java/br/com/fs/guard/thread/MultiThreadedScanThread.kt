package br.com.fs.guard.thread

import android.content.Context
import android.content.pm.ApplicationInfo

import br.com.fs.guard.ThreatListener
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.listener.KavScannerListenerOrchestrator
import br.com.fs.guard.model.ScannerSettings
import br.com.fs.guard.states.ScanState
import br.com.fs.core.utils.Logger

import com.norsavia.antivirus.multithread.MultithreadedScanner
import com.norsavia.antivirus.multithread.ScanTarget

import java.io.File

/**
 * Thread class for the action of scanning your application within the
 * @param context the context of your application.
 * @param multithreadedScanner An instance of the multithreadedScanner.
 * @param settings {@link ScannerSettings} for Kaspersky SDK
 * @param applicationsForScan List of applications to scan.
 */
class MultiThreadedScanThread(context: Context?, private var multithreadedScanner: MultithreadedScanner?, private val settings: ScannerSettings,
                              private val applicationsForScan: List<ApplicationInfo>?, private val threatListener: ThreatListener?,
                              private val stateOrchestrator: GuardStateOrchestrator?) : Thread() {

    private val kavListener: KavScannerListenerOrchestrator = KavScannerListenerOrchestrator(context, threatListener, stateOrchestrator)
    /**
     * Always empty, so no folder under pathToScan is excluded.
     */
    private val excluded: List<String> = listOf()
    val TAG = MultiThreadedScanThread::class.java.simpleName

    override fun run() {
        Logger.debug(TAG, "Starting MultiThreadedScan Thread...")
        startMultiThreadedScan()
        // Sent after startMultiThreadedScan returns, even when the scanner was null and nothing
        // was scanned, so the orchestrator always receives state 3002.
        stateOrchestrator?.onScanStateChange(ScanState(ScanState.COMPLETED, null))
    }

    /**
     * Set the ScanTarget which determines which folder will be scanned and which applications will be scanned.
     *
     * Call the multiThreadedScanner scan method to start the scan
     */

    private fun startMultiThreadedScan() {
        Logger.debug(TAG, "Scanning: ${settings.pathToScan}")
        val target = ScanTarget()

         // set the folders to scan
        target.setFolder(File(settings.pathToScan))

        // set the folders to exclude
        target.setFoldersToExclude(excluded)

        // Installed applications are added to the target only when the setting asks for it.
        // Otherwise applicationsForScan is ignored and only the folder is scanned.
        if (settings.isMultithreadedAddApps) {
            target.setApplications(applicationsForScan)
        }

        // With a null scanner nothing is scanned. Results are delivered through kavListener, which
        // wraps threatListener and stateOrchestrator.
        multithreadedScanner?.scan(target, settings.scanMode, kavListener)
        // The reference is dropped after one scan, so running this method again would do nothing.
        multithreadedScanner = null
    }

}

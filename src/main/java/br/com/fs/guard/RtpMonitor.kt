/*
 * Runs real-time file monitoring on the injected Antivirus engine and sends its callbacks to a
 * KavRtpListenerOrchestrator built from the context and the state orchestrator. Starting registers
 * the external storage root only when it is mounted. It then attaches the orchestrator as both
 * listeners, adds extra bits to the engine's scan mode, turns cleaning off and switches monitoring
 * on. Stopping switches monitoring off first and then clears the listeners. A null antivirus makes
 * both calls do nothing, and license violations are logged rather than thrown.
 */
package br.com.fs.guard

import android.content.Context
import android.os.Environment

import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.listener.KavRtpListenerOrchestrator
import br.com.fs.core.utils.Logger

import com.norsavia.antivirus.Antivirus
import com.norsavia.antivirus.ScannerConstants
import com.norsavia.license.SdkLicenseViolationException

class RtpMonitor(
    private val context: Context?,
    private val antivirus: Antivirus?,
    private val stateOrchestrator: GuardStateOrchestrator?
) {
    private val TAG = RtpMonitor::class.java.simpleName

    // internal monitor mode flags
    private val EXECUTABLES_ONLY = 0x1
    private val ARCHIVED = 0x2
    private val ARCHIVED_ONLYEXECUTABLE = 0x4
    private val ALLOW_UDS = 0x10
    private val DETECT_SUSPICIOUS = 0x80

    private val orchestrator = KavRtpListenerOrchestrator(context, stateOrchestrator)

    fun startRtpMonitor() {
        try {
            antivirus?.let {
                val state = Environment.getExternalStorageState()
                // Any storage state other than MEDIA_MOUNTED skips registering the directory, but
                // the listeners, modes and monitoring are still set.
                state?.takeIf { it == Environment.MEDIA_MOUNTED }?.let { storageState ->
                    Logger.debug(TAG, "RtpMonitor: Storage $storageState, adding to monitor...")
                    it.addDirectoryToMonitor(
                        Environment.getExternalStorageDirectory().absolutePath,
                        getNotifyFlags()
                    )
                }

                it.setMonitoringListener(orchestrator)
                it.setMonitorListener(orchestrator)
                // The bits are ORed into the engine's current mode, so bits it already had stay
                // set.
                it.monitorScanMode = getMonitorMode(it.monitorScanMode)
                it.setMonitorCleanMode(ScannerConstants.CLEAN_MODE_DONOTCLEAN)
                // Monitoring is enabled last, after the listeners and modes are in place.
                it.setMonitorStateSync(true)
            }
        } catch (e: SdkLicenseViolationException) {
            Logger.error(TAG, "Start error", e)
        }
    }


    fun stopRtpMonitor() {
        try {
            antivirus?.let {
                // Monitoring is switched off before the listeners are cleared; the suspicious
                // listener is cleared even though start never sets it.
                it.setMonitorStateSync(false)

                it.setMonitoringListener(null)
                it.setMonitorListener(null)
                it.setMonitorSuspiciousListener(null)
            }
            Logger.debug(TAG, "RTPMonitor stopped successfully")
        } catch (e: SdkLicenseViolationException) {
            Logger.error(TAG, "Stop error", e)
        }
    }

    private fun getMonitorMode(monitorScanMode: Int): Int {
        var scanMode = monitorScanMode
        // Worked value: a starting mode of 0 becomes 0x1|0x2|0x4|0x80|0x10 = 0x97.
        scanMode = scanMode or EXECUTABLES_ONLY
        scanMode = scanMode or ARCHIVED
        scanMode = scanMode or ARCHIVED_ONLYEXECUTABLE
        scanMode = scanMode or DETECT_SUSPICIOUS
        scanMode = scanMode or ALLOW_UDS
        return scanMode
    }

    private fun getNotifyFlags(): Int = 391
}

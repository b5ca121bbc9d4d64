/*
 * Wraps the antivirus engine. Construction initializes the engine with two private working
 * directories, then creates either a multithreaded or a single scanner depending on
 * settings.isMultiThreadScan. startScan, pauseScan, resumeScan and stopScan all synchronize on one
 * lock and use the volatile isStoped and isPaused flags to ignore calls that don't fit the current
 * state. They forward the remaining calls to the matching scanner and report state changes to the
 * optional orchestrator. removeThreat deletes file threats, falling back to quarantine, and only
 * collects application threats; threats reported through computateThreat accumulate in the threats
 * list.
 */
package br.com.fs.guard

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.handler.KavUninstallerHandler
import br.com.fs.guard.model.ScannerSettings
import br.com.fs.guard.model.Threat
import br.com.fs.guard.states.ScanState
import br.com.fs.guard.thread.MultiThreadedScanThread
import br.com.fs.guard.thread.ScanThread
import br.com.fs.core.utils.Logger
import br.com.fs.guard.utils.notify
import com.norsavia.antivirus.Antivirus
import com.norsavia.antivirus.AntivirusInstance
import com.norsavia.antivirus.Scanner
import com.norsavia.antivirus.ThreatInfo
import com.norsavia.antivirus.multithread.MultithreadedScanner
import com.norsavia.license.SdkLicenseViolationException
import java.io.IOException

@SuppressLint("LongLogTag")
class KavAntivirusWrapper @Throws(IOException::class) constructor(
    private val context: Context?,
    var settings: ScannerSettings = ScannerSettings(),
    val stateOrchestrator: GuardStateOrchestrator?
) : ThreatListener {

    /**
     * Engine instance from AntivirusInstance.getInstance(); it stays null-safe throughout because
     * every use goes through a safe call.
     */
    var antivirus: Antivirus? = null
    /**
     * Incremented once for each file that removeThreat deletes successfully.
     */
    private var filesDeleted = 0
    private var filesQuarantined = 0

    /**
     * Set by pauseScan and cleared by resumeScan and stopScan; volatile, so reads made outside the
     * lock see the latest write.
     */
    @Volatile
    private var isPaused = false

    @Volatile
    private var isWaiting = false
    /**
     * Only one of these two scanner fields is assigned, chosen by isMultiThreadScan at
     * construction.
     */
    private var multiThreadedScanner: MultithreadedScanner? = null
    private var scanner: Scanner? = null

    @Suppress("PrivatePropertyName")
    val TAG = KavAntivirusWrapper::class.java.simpleName
    /**
     * Shared monitor for the four scan control methods; pauseScan and stopScan call notify on it
     * while holding it.
     */
    private val lock = Any()

    /**
     * Starts true so the first startScan proceeds; startScan clears it and stopScan sets it again,
     * so a repeated call to either does nothing.
     */
    @Volatile
    private var isStoped = true
    /**
     * Application threats given to removeThreat are appended here instead of being removed through
     * the engine; duplicates are kept.
     */
    val detectedApplications: MutableList<ThreatInfo> = ArrayList<ThreatInfo>()
    private var appDetectedFromAppMonitor: MutableList<ThreatInfo> = ArrayList<ThreatInfo>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Grows by one entry per computateThreat call and is never cleared in this class.
     */
    var threats = emptyList<Threat?>().toMutableList()

    /**
     * Order matters: initializeScanner builds the scanner from antivirus, so the engine must be
     * set up first. If antivirus ends up null, both scanner fields stay null.
     */
    init {
        initializeAntivirus()
        initializeScanner()
    }

    /**
     * A scan starts only when the wrapper is stopped, so a second call while a scan runs does
     * nothing; each successful call creates and starts a new thread.
     */
    fun startScan() {
        synchronized(lock) {
            logDebug("Scan was called!")
            if (isStoped) {
                isStoped = false
                stateOrchestrator?.onScanStateChange(ScanState(ScanState.STARTED, null))
                if (settings.isMultiThreadScan) {
                    // applicationToScan is evaluated here, querying the package manager while the
                    // lock is held and before the thread starts.
                    MultiThreadedScanThread(
                        context,
                        multiThreadedScanner,
                        settings,
                        applicationToScan,
                        this,
                        stateOrchestrator
                    ).apply { start() }
                } else {
                    ScanThread(
                        context, scanner, settings,
                        stateOrchestrator
                    ).apply { start() }
                }
            }
        }
    } //startScan

    /**
     * Flags are set before the engine is stopped, and isPaused is cleared so the next start begins
     * unpaused. STOPPED is reported only if the engine still has a scan in progress, so stopping
     * after a scan has finished changes only the flags.
     */
    fun stopScan() {
        synchronized(lock) {
            logDebug("StopScan was called!")
            if (isStoped.not()) {
                logDebug("Stopping Scan...")
                isWaiting = true
                isStoped = true
                if (settings.isMultiThreadScan) {
                    stopMultiThreadedScan()
                } else {
                    stopRegularScan()
                }
                isPaused = false
                lock.notify()
            }
        }
    } //stopScan

    /**
     * Ignored when stopped or already paused. isPaused becomes true even if the engine reports no
     * scan in progress, in which case no PAUSED state is sent.
     */
    fun pauseScan() {
        synchronized(lock) {
            logDebug("PauseScan was called!")
            if (isStoped or isPaused) return
            logDebug("Pausing Scan...")
            if (settings.isMultiThreadScan) {
                pauseMultiThreadedScan()
            } else {
                pauseRegularScan()
            }
            isPaused = true
            lock.notify()
        }
    } //pauseScan

    /**
     * Acts only on a running, paused wrapper; as in pauseScan, the flag changes whether or not the
     * engine had a scan in progress.
     */
    fun resumeScan() {
        synchronized(lock) {
            logDebug("ResumeScan was called!")
            if (isStoped or isPaused.not()) return
            logDebug("Resuming Scan...")
            if (settings.isMultiThreadScan) {
                resumeMultiThreadedScan()
            } else {
                resumeRegularScan()
            }
            isPaused = false
        }
    } //resumeScan

    /**
     * Not synchronized on lock. A null threatObj makes the call do nothing, and a threatObj of
     * another type makes the cast throw.
     */
    fun removeThreat(threat: Threat) {
        val threatObj = threat.threatObj as ThreatInfo?
        logDebug("RemoveThreat was called!")
        if (threatObj != null) {
            // Applications are not removed through the engine here; they are only queued in
            // detectedApplications.
            if (threatObj.isApplication) {
                logDebug("this threat is application")
                detectedApplications.add(threatObj)
            } else {
                logDebug("this threat is file")
                val fileFullPath = threatObj.fileFullPath
                try {
                    logDebug("Removing file: $fileFullPath")
                    val result = antivirus?.removeThreat(threatObj)
                    // A null result means antivirus is null, and then no state is reported at all.
                    if (result != null) {
                        // When the engine cannot delete the file, the file is quarantined and
                        // QUARANTINED is reported instead of REMOVED.
                        if (result.not()) {
                            logDebug("Can not remove file: $fileFullPath")
                            logDebug("Try to remove it manually")
                            antivirus?.addToQuarantine(threatObj)
                            stateOrchestrator?.onScanStateChange(
                                ScanState(
                                    ScanState.QUARANTINED,
                                    threat
                                )
                            )
                        } else {
                            filesDeleted++
                            stateOrchestrator?.onScanStateChange(
                                ScanState(
                                    ScanState.REMOVED,
                                    threat
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the try block, including one from addToQuarantine, ends
                    // here and is reported as REMOVED_FAILED.
                    logError("RemoveThreat: removing file $fileFullPath failed!", e)
                    stateOrchestrator?.onScanStateChange(
                        ScanState(
                            ScanState.REMOVED_FAILED,
                            threat
                        )
                    )
                }
            }
        }
    } //removeThreat

    //PRIVATE METHODS
    @Throws(IOException::class)
    private fun initializeAntivirus() {
        antivirus = AntivirusInstance.getInstance()
        // getDir creates these private directories if they are missing; a null context leaves both
        // paths null.
        val appFolder = context?.getDir("scan_tmp", Context.MODE_PRIVATE)
        val monitorFolder = context?.getDir("monitor_tmp", Context.MODE_PRIVATE)
        try {
            antivirus?.initAntivirus(
                context,
                appFolder?.absolutePath,
                monitorFolder?.absolutePath
            )
            // Registered only after initAntivirus returns without throwing.
            antivirus?.setAppUninstallingHandler(KavUninstallerHandler())
        } catch (e: SdkLicenseViolationException) {
            // A license violation is only logged, so the constructor still returns, possibly with
            // an engine that is not initialized; other exceptions propagate.
            logError("Antivirus initialization failed", e)
        }
    } //initializeAntivirus

    /**
     * Thread counts for the multithreaded scanner come from settings; with a null antivirus,
     * neither scanner field is set.
     */
    private fun initializeScanner() {
        if (settings.isMultiThreadScan) {
            multiThreadedScanner = antivirus?.createMultithreadedScanner(
                settings.exploringThreadsCount,
                settings.scanningThreadsCount
            )
        } else {
            scanner = antivirus?.createScanner()
        }
    } // initializeScanner()

    /**
     * Returns the installed apps minus those whose sourceDir starts with /system, this app itself
     * and any app with uid 0. It removes entries through the iterator of the list from
     * getInstalledApplications, so that list must be mutable. A missing own package is logged and
     * yields an empty list, and a null package manager yields null.
     */
    private val applicationToScan: List<ApplicationInfo>?
        get() {
            var selfInfo: ApplicationInfo? = null
            val pm = context?.packageManager
            try {
                selfInfo = pm?.getApplicationInfo(context?.packageName, 0)
                val result = pm?.getInstalledApplications(0)
                val it = result?.iterator()
                if (it != null) {
                    while (it.hasNext()) {
                        val app = it.next()
                        // For example, an app with uid 0 or this app's own package is dropped even
                        // when it is installed outside /system.
                        val isSelf = (app.packageName == selfInfo?.packageName) or (app.uid == 0)
                        if (app.sourceDir.startsWith("/system") or isSelf) {
                            it.remove()
                        }
                    }
                }
                return result
            } catch (e: PackageManager.NameNotFoundException) {
                logError("", e)
            } finally {
                selfInfo = null
            }
            return emptyList()
        } //getApplicationToScan()

    /**
     * Each of these six helpers forwards to the engine only while it reports a scan in progress,
     * and only then sends the matching state.
     */
    private fun resumeRegularScan() {
        if (scanner?.isScanInProgress == true) {
            scanner?.resumeScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.RESUMED, null))
        }
    } // resumeRegularScan

    private fun resumeMultiThreadedScan() {
        if (multiThreadedScanner?.isScanInProgress == true) {
            multiThreadedScanner?.resumeScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.RESUMED, null))
        }
    } //resumeMultiThreadedScan

    private fun stopRegularScan() {
        if (scanner?.isScanInProgress == true) {
            scanner?.stopScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.STOPPED, null))
        }
    } //stopRegularScan

    private fun stopMultiThreadedScan() {
        if (multiThreadedScanner?.isScanInProgress == true) {
            multiThreadedScanner?.stopScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.STOPPED, null))
        }
    } //stopMultiThreadedScan

    private fun pauseRegularScan() {
        if (scanner?.isScanInProgress == true) {
            scanner?.pauseScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.PAUSED, null))
        }
    } //pauseRegularScan

    private fun pauseMultiThreadedScan() {
        if (multiThreadedScanner?.isScanInProgress == true) {
            multiThreadedScanner?.pauseScan()
            stateOrchestrator?.onScanStateChange(ScanState(ScanState.PAUSED, null))
        }
    } //pauseMultiThreadedScan

    private fun logDebug(message: String) {
        Logger.debug(TAG, message)
    }

    private fun logError(message: String, e: Throwable) {
        Logger.error(TAG, message, e)
    }

    /**
     * ThreatListener callback; appends each reported threat as is, keeping duplicates.
     */
    override fun computateThreat(threat: Threat) {
        threats.add(threat)
    }

    /**
     * Scan target codes, numbered consecutively from 0 to 6.
     */
    companion object {
        const val SCAN_PHONE_MEMORY = 0
        const val SCAN_SD_CARD = 1
        const val SCAN_ALL_FILES = 2
        const val SCAN_INSTALLED_APPS = 3
        const val SCAN_INSTALLED_APP = 4
        const val SCAN_SELECTED_FOLDER = 5
        const val SCAN_FILE = 6
    }
}

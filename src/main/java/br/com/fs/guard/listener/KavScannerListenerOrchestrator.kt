/*
 * Collects scan results from both the single-threaded SDK scanner (onScanEvent) and the
 * multithreaded one (the object and malware callbacks). Each path raises private counters and
 * reports threats through notifyThreat to both the state orchestrator and the threat listener. The
 * single-threaded path reports detections, cleanings and failed cleanings as they come. The
 * multithreaded path reports only detections, after filtering out system and excluded packages.
 * Each ObjectInfo passed to the begin, end and malware callbacks is released there once it has
 * been read.
 */
package br.com.fs.guard.listener

import android.content.Context
import br.com.fs.guard.ThreatListener
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.model.Threat
import br.com.fs.guard.states.ScanState
import br.com.fs.guard.util.ThreatUtils
import br.com.fs.core.utils.Logger
import br.com.fs.guard.utils.SystemVerifier
import com.norsavia.antivirus.ScannerConstants
import com.norsavia.antivirus.ScannerEventListener
import com.norsavia.antivirus.SuspiciousThreatType
import com.norsavia.antivirus.ThreatInfo
import com.norsavia.antivirus.ThreatType
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener
import com.norsavia.antivirus.multithread.ObjectInfo
import com.norsavia.antivirus.multithread.ObjectStatus

class KavScannerListenerOrchestrator(
    private val context: Context?,
    private val threatListener: ThreatListener?,
    private val stateOrchestrator: GuardStateOrchestrator?
) :
    ScannerEventListener,
    MultithreadedScanEventListener {

    val TAG = KavScannerListenerOrchestrator::class.java.simpleName

    /**
     * These are running totals that are never reset in this class, so one instance keeps counting
     * across every scan it receives events for.
     */
    private var filesCount = 0
    /**
     * This counter is raised by EVENT_DETECT in the single-threaded path and by onMalwareDetected
     * in the multithreaded one.
     */
    private var detectThreatCount = 0
    /**
     * It is raised by an EVENT_RESULT with a clean, infected or disinfected result. In the
     * multithreaded path it is raised only when an object's full path equals its object name.
     */
    private var filesScanned = 0
    private var objectsSkipped = 0
    private var objectsScanned = 0
    private var cured = 0

    /**
     * The counters are updated before the event is dispatched. DETECT, CLEANED and CLEANFAILED
     * each notify with their own ScanState, OBJECT_RESULT is only logged, and EVENT_RESULT only
     * changes the counters.
     */
    override fun onScanEvent(
        eventId: Int,
        result: Int,
        threatInfo: ThreatInfo?,
        threatType: ThreatType?
    ): Int {
        val virusName = threatInfo?.virusName
        val objectFileName = threatInfo?.objectName
        updateCounters(eventId, result)
        when (eventId) {
            ScannerConstants.EVENT_DETECT -> {
                Logger.debug(TAG, "Scan: EVENT_DETECT: detected virus $virusName in $objectFileName")
                notifyThreat(ScanState.THREAT_FOUND, threatInfo, Threat.FILE_TYPE_THREAT, threatType?.name)
            }
            ScannerConstants.EVENT_CLEANED -> {
                Logger.debug(TAG, "Scan: EVENT_CLEANED: virus $virusName in $objectFileName")
                notifyThreat(ScanState.REMOVED, threatInfo, Threat.FILE_TYPE_THREAT, threatType?.name)
            }
            ScannerConstants.EVENT_CLEANFAILED -> {
                Logger.debug(TAG, "Scan: EVENT_CLEANFAILED: virus $virusName in $objectFileName can't be cleaned!")
                notifyThreat(ScanState.REMOVED_FAILED, threatInfo, Threat.FILE_TYPE_THREAT, threatType?.name)
            }
            ScannerConstants.EVENT_OBJECT_RESULT -> {
                Logger.debug(TAG, "Scan: EVENT_OBJECT_RESULT: result = $result")
            }
        }
        // Every event returns EVENT_RESULT_OK, including ids that no branch above matches.
        return ScannerConstants.EVENT_RESULT_OK
    }

    override fun onScanObjectBegin(objectInfo: ObjectInfo) {
        // The object is released at once without being read. The counting happens in
        // onScanObjectEnd.
        objectInfo.release()
    }

    override fun onScanObjectEnd(objectInfo: ObjectInfo, objectStatus: ObjectStatus) {
        // Only an object whose name equals its full file path counts as a file. Any other
        // ObjectInfo still counts below as scanned or skipped.
        if (objectInfo.fileFullPath == objectInfo.objectName) {
            filesScanned++
        }

        // Any status other than Ok counts as skipped.
        if (objectStatus == ObjectStatus.Ok) {
            objectsScanned++
        } else {
            objectsSkipped++
        }

        // The object is released only after its fields have been read above.
        objectInfo.release()
    }

    override fun onMalwareDetected(objectInfo: ObjectInfo, threatInfo: ThreatInfo, threatType: ThreatType) {
        Logger.debug(TAG,"MultiThreadScan: THREAT: detected threat $threatType ${threatInfo.virusName} in ${threatInfo.objectName}")
        // Unlike EVENT_DETECT, this path checks the package before notifying, and it releases the
        // ObjectInfo through threatMultiThreadScanListener.
        detectThreatCount++
        threatMultiThreadScanListener(threatInfo, Threat.FILE_TYPE_THREAT, threatType.name, objectInfo)
    }

    override fun onSuspiciousDetected(objectInfo: ObjectInfo, threatInfo: ThreatInfo, suspiciousThreatType: SuspiciousThreatType) {
    }

    /**
     * threatInfoStr carries the threat type's name. The Threat is built once and the same object
     * goes to both receivers.
     */
    private fun threatMultiThreadScanListener(
        threatInfo: ThreatInfo?,
        threatType: Int,
        threatInfoStr: String?,
        objectInfo: ObjectInfo?
    ) {
        val threat = ThreatUtils.getThreatObject(context, threatInfo, threatType, threatInfoStr)
        // Threats tied to a package are only reported for non-system, non-excluded apps
        val isSystemApp = if (threat.pkg?.isNotEmpty() == true) {
            val isSystemApp = SystemVerifier.isSystemApplication(context, threat.pkg!!)
            val isToBeExcluded = SystemVerifier.isAppToBeExcluded(context, threat.pkg!!)
            !isSystemApp && !isToBeExcluded
        } else { true }

        // isSystemApp is true when the package is null or empty, or when the package is neither a
        // system app nor excluded. So a threat with no package is always reported.
        if (isSystemApp) {
            notifyThreat(ScanState.THREAT_FOUND, threat)
        }

        // The object is released whether or not the threat was reported.
        objectInfo?.release()
    }

    /**
     * getThreatObject is called once for the state and once more for the listener, with the same
     * inputs.
     */
    private fun notifyThreat(state: Int, threatInfo: ThreatInfo?, threatType: Int, threatName: String?) {
        stateOrchestrator?.onScanStateChange(ScanState(state, ThreatUtils.getThreatObject(context, threatInfo, threatType, threatName)))
        threatListener?.computateThreat(ThreatUtils.getThreatObject(context, threatInfo, threatType, threatName))
    }

    /**
     * This overload takes an already built Threat and passes that one object to both receivers.
     */
    private fun notifyThreat(state: Int, threat: Threat) {
        stateOrchestrator?.onScanStateChange(ScanState(state, threat))
        threatListener?.computateThreat(threat)
    }

    /**
     * This method only handles single-threaded scanner events. Any event id not listed here leaves
     * every counter unchanged.
     */
    private fun updateCounters(eventId: Int, result: Int) {
        when (eventId) {
            ScannerConstants.EVENT_OBJECT_RESULT -> filesCount++
            ScannerConstants.EVENT_DETECT -> detectThreatCount++
            ScannerConstants.EVENT_CLEANED -> cured++
            // Processed object: the result status decides whether it counts as scanned or skipped
            ScannerConstants.EVENT_RESULT -> {
                // For example, an EVENT_RESULT with SCAN_RESULT_ACCESSDENIED adds one to
                // objectsSkipped, and one with SCAN_RESULT_CLEAN adds one to filesScanned.
                when (result) {
                    ScannerConstants.SCAN_RESULT_CLEAN,
                    ScannerConstants.SCAN_RESULT_INFECTED,
                    ScannerConstants.SCAN_RESULT_DISINFECTED -> {
                        filesScanned++
                    }
                    ScannerConstants.SCAN_RESULT_NONSCANNED,
                    ScannerConstants.SCAN_RESULT_FAILURE,
                    ScannerConstants.SCAN_RESULT_SKIPPED,
                    ScannerConstants.SCAN_RESULT_CANCELED,
                    ScannerConstants.SCAN_RESULT_INVALID_DATA,
                    ScannerConstants.SCAN_RESULT_ACCESSDENIED -> {
                        // A result value outside both lists changes no counter.
                        objectsSkipped++
                    }
                }
            }
        }
    }
}

/*
 * Sends suspicious-threat events to either a single-threaded or a multithreaded listener, keeping
 * separate state for each thread id. Event 12 queues a detection when the virus name parses to a
 * suspicious type. Event 2 lets the state latch that an APK was seen, 14 enables monitoring and 13
 * resets everything. Event 0 flushes: pending detections are reported only if no APK was seen, the
 * first one's file is outside /system, and its signatures do not equal the trusted set.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;
import android.util.SparseArray;

import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;

/**
 * Dispatches suspicious threat events to registered listeners.
 * <p>
 * Handles suspicious threat detection logic including signature verification
 * and threat classification. Maintains per-thread state for multithreaded scans.
 * @hide
 */
public final class SuspiciousEventDispatcher {
    /**
     * Chooses which listener is called and whether the object name and flag for event 2 come from
     * pooledInfo or the threat.
     */
    private final boolean multithreaded;
    private final Context appContext;
    private final ScannerSuspiciousEventListener suspiciousListener;
    private final MultithreadedScanEventListener multithreadedListener;
    /**
     * Compared as a set against the signatures of the first pending threat on each flush.
     */
    private final Signature[] trustedSignatures;
    /**
     * Entries are created on first use and never removed in this class.
     */
    private final SparseArray<ThreadScanState> threadStates = new SparseArray<>();

    /**
     * Constructor for single-threaded scans.
     */
    public SuspiciousEventDispatcher(Context context,
                                     ScannerSuspiciousEventListener listener,
                                     Signature[] signatures) {
        // The other listener is passed as null, and the flag ensures only the non-null one is ever
        // called.
        this(context, signatures, listener, null, false);
    }

    /**
     * Constructor for multithreaded scans.
     */
    public SuspiciousEventDispatcher(Context context,
                                     MultithreadedScanEventListener listener,
                                     Signature[] signatures) {
        this(context, signatures, null, listener, true);
    }

    private SuspiciousEventDispatcher(Context context,
                                      Signature[] signatures,
                                      ScannerSuspiciousEventListener listener,
                                      MultithreadedScanEventListener pooledListener,
                                      boolean isMultithreaded) {
        this.appContext = context;
        this.trustedSignatures = signatures;
        this.suspiciousListener = listener;
        this.multithreadedListener = pooledListener;
        this.multithreaded = isMultithreaded;
    }

    /**
     * Dispatches a suspicious threat event.
     *
     * @param threat the detected threat information
     * @param pooledInfo thread information for multithreaded scans (may be null)
     * @param eventType the event type code
     * @param auxParameter auxiliary parameter
     */
    public final void dispatchEvent(ScanThreatInfo threat,
                                         PooledObjectInfo pooledInfo,
                                         int eventType, int auxParameter) {
        // Without pooledInfo every event shares state 0. In multithreaded mode event 2 reads
        // pooledInfo, so it must be non-null there.
        int threadId = pooledInfo == null ? 0 : pooledInfo.getThreadId();
        ThreadScanState state = threadStates.get(threadId);
        if (state == null) {
            state = new ThreadScanState();
            threadStates.put(threadId, state);
        }

        switch (eventType) {
            case 1:
            case 3:
                break;

            case 2:
                // checkApk only turns apkFound on; once set it stays set until event 13.
                state.checkApk(multithreaded
                        ? pooledInfo.getObjectName()
                        : threat.getObjectName(),
                        multithreaded
                                ? pooledInfo.udsTrusted
                                : threat.reported,
                        auxParameter);
                break;

            case 12:
                // For "HEUR:SafeMoney.AndroidOS.send_sms", the lowercased suffix "send_sms"
                // matches no keyword until "send_sms", giving SendSms. Names without that prefix
                // give null and are not queued.
                SuspiciousThreatType suspType =
                        ThreatClassifier.parseSuspiciousType(threat.getVirusName());
                if (suspType != null) {
                    state.pendingDetections.add(
                            new SuspiciousDetection(threat, suspType));
                }
                break;

            case 14:
                state.monitoringEnabled = true;
                break;

            // Event 13 is the only one that empties the pending list and clears both flags.
            case 13:
                state.pendingDetections.clear();
                state.apkFound = false;
                state.monitoringEnabled = false;
                break;

            case 0:
                // Event 0 leaves the list as it is, so pending detections stay until event 13.
                if (!state.pendingDetections.isEmpty() && !state.apkFound) {
                    ScanThreatInfo firstThreat = state.pendingDetections.get(0).threat;

                    // Files under /system are never reported through this path.
                    if (!firstThreat.getFileFullPath().startsWith("/system")) {
                        // The verifier is new on each flush, so cachedSignatures is always null
                        // here and signatures are loaded every time.
                        SignatureVerifier verifier = new SignatureVerifier(firstThreat);
                        if (verifier.cachedSignatures == null) {
                            verifier.cachedSignatures =
                                    SignatureVerifier.loadSignatures(appContext, verifier.threat);
                        }
                        Signature[] signatures = verifier.cachedSignatures;
                        // Untrusted when loading returns null or the sets differ. A null trusted
                        // array against loaded signatures compares as -1, so it is untrusted too.
                        boolean trusted = signatures != null
                                && SignatureVerifier.compareSignatures(trustedSignatures, signatures) == 0;

                        if (!trusted) {
                            for (SuspiciousDetection detection : state.pendingDetections) {
                                // This changes the shared threat object itself, so the listener
                                // sees cloudCheckFailed set.
                                if (state.monitoringEnabled) {
                                    detection.threat.cloudCheckFailed = true;
                                }

                                if (multithreaded) {
                                    multithreadedListener.onSuspiciousDetected(
                                            pooledInfo,
                                            detection.threat,
                                            detection.suspiciousType);
                                } else {
                                    suspiciousListener.onScanEvent(
                                            detection.threat,
                                            detection.suspiciousType);
                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}

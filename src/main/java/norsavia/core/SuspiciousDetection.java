/*
 * Pairs a threat with the suspicious type parsed from its name, held in a thread's pending list
 * until flushed.
 */
package norsavia.core;

import com.norsavia.antivirus.SuspiciousThreatType;

/**
 * Represents a suspicious threat detection with its classification.
 */
public final class SuspiciousDetection {
    final ScanThreatInfo threat;
    final SuspiciousThreatType suspiciousType;

    public SuspiciousDetection(ScanThreatInfo threat,
                               SuspiciousThreatType suspiciousType) {
        this.threat = threat;
        this.suspiciousType = suspiciousType;
    }
}

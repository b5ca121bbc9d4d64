/*
 * Single-method factory that builds a ScanStatus from flags, rid, threat info and threat type.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatType;

public interface VerdictFactory {
    ScanStatus createVerdict(int flags, int rid, ScanThreatInfo threatInfo, ThreatType threatType);
}

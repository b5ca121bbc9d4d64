/*
 * Receives single-scanner events. On the first type-1 event whose verdict name starts with the
 * fixed Superuser prefix, it stops the owner's scanner and records the hit in threatFound.
 */
package norsavia.core;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

final class SingleScanListener implements ScannerEventListener {
    boolean threatFound;

    private SingleScanTask owner;

    SingleScanListener(SingleScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final int onScanEvent(int eventType, int currentProgress, ThreatInfo verdict, ThreatType threatType) {
        if (threatFound && eventType == 1) {
            return 2;
        }

        if (eventType == 1 && verdict.getVirusName().startsWith("HEUR:Trojan.AndroidOS.Superuser.")) {
            owner.scanner.stopScan();
            threatFound = true;
        }

        // Returns 2 once a threat is found or the task is stopped, otherwise 0.
        if (threatFound || !owner.scanActive) {
            return 2;
        } else {
            return 0;
        }
    }
}

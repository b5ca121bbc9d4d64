/*
 * Receives multithreaded scan callbacks for a ThreadedScanTask and releases the ObjectInfo passed
 * to each callback. Only onMalwareDetected does anything more. A threat name starting with the
 * fixed Superuser prefix stops the multithreaded scanner, sets threatFound and stops the owner's
 * single scanner.
 */
package norsavia.core;

import android.support.annotation.NonNull;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.ObjectInfo;
import com.norsavia.antivirus.multithread.ObjectStatus;

final class ThreadedScanListener implements MultithreadedScanEventListener {
    boolean threatFound;

    private ThreadedScanTask owner;

    ThreadedScanListener(final ThreadedScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onMalwareDetected(@NonNull final ObjectInfo objectInfo, @NonNull final ThreatInfo threatInfo, @NonNull final ThreatType threatType) {
        if (threatInfo.getVirusName().startsWith("HEUR:Trojan.AndroidOS.Superuser.")) {
            owner.multiScanner.stopScan();
            threatFound = true;
            owner.stopScanner();
        }

        // The release runs for every detection, matched or not, so no path through this callback
        // skips it.
        objectInfo.release();
    }

    @Override
    public final void onScanObjectBegin(@NonNull final ObjectInfo objectInfo) {
        objectInfo.release();
    }

    @Override
    public final void onScanObjectEnd(@NonNull final ObjectInfo objectInfo, @NonNull final ObjectStatus objectStatus) {
        objectInfo.release();
    }

    @Override
    public final void onSuspiciousDetected(@NonNull final ObjectInfo objectInfo, @NonNull final ThreatInfo threatInfo, final SuspiciousThreatType suspiciousThreatType) {
        objectInfo.release();
    }
}

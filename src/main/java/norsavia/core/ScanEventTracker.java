package norsavia.core;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps user scanner event listeners in order to collect information about the scan process.
 */
public final class ScanEventTracker implements ScannerEventListener {

    //names of objects whose detected threat is flagged as reported
    public final Set<String> detectedObjects = new HashSet<>();
    //set once event 1 or 3 has been seen
    public boolean fileEventSeen;
    //set once the wrapped listener returned 1 or 2
    public boolean stopRequested;
    private final ScannerEventListener delegate;

    public ScanEventTracker(ScannerEventListener listener) {
        delegate = listener;
    }

    @Override
    public final int onScanEvent(int eventId, int levelRemaining,
                                 ThreatInfo threat, ThreatType verdict) {

        // Tracking happens before the wrapped listener runs, so the state is updated even if that
        // listener throws.
        switch (eventId) {
            // Intentionally empty so that event 1 falls through to event 3.
            case 1: {
            }
            case 3: {
                fileEventSeen = true;
                break;
            }
            case 2: {
                if ((threat instanceof ScanThreatInfo)
                        && ((ScanThreatInfo) threat).reported) {
                    detectedObjects.add(threat.getObjectName());
                }
                break;
            }
        }

        int result = delegate.onScanEvent(eventId, levelRemaining, threat, verdict);
        // Sticky: once set, stopRequested is never cleared here, even if later results are 0.
        if (result == 2 || result == 1) {
            stopRequested = true;
        }
        return result;
    }
}

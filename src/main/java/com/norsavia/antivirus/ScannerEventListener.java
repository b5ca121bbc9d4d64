package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the events of a {@link Scanner} scan.
 */
@PublicAPI
public interface ScannerEventListener {

    /**
     * Called for each scan event; the returned value is the listener's answer to the event.
     */
    int onScanEvent(int eventId, int result, ThreatInfo threatInfo, ThreatType threatType);
}

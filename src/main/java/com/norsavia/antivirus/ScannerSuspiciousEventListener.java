package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This interface used by {@link Scanner} for notify about suspicious events.
 * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
 */
@PublicAPI
@Deprecated
public interface ScannerSuspiciousEventListener {

    /**
     * This method is called by {@link Scanner} when it found a suspicious object.
     * @param threatObject - {@link ThreatInfo} describes suspicious object.
     * @param threatType - type of suspicious event.
     * @deprecated use {@link com.norsavia.antivirus.easyscanner.EasyScanner} interface.
     */
    void onScanEvent(ThreatInfo threatObject, SuspiciousThreatType threatType);
}

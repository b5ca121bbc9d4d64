package com.norsavia.antivirus.multithread;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * A listener for scan events. Methods of the listener are invoked
 * if a correspond event occurs.
 * <br>
 */
@PublicAPI
public interface MultithreadedScanEventListener {
    /**
     * Method is called when an object scan begins.
     *
     * @param objectInfo object that scan begins for this object.
     */
    void onScanObjectBegin(@NonNull final ObjectInfo objectInfo);

    /**
     * Method is called when an thr end of the scan object.
     *
     * @param objectInfo object that scan end for this object.
     * @param objectStatus object scan status.
     */
    void onScanObjectEnd(@NonNull final ObjectInfo objectInfo, @NonNull final ObjectStatus objectStatus);

    /**
     * Called when scan detects some kind of malware: a virus, Trojan Horse, etc.
     *
     * @param objectInfo object that malware source.
     * @param threatInfo threat object description.
     * @param threatType type by verdict.
     *
     */
    void onMalwareDetected( @NonNull final ObjectInfo objectInfo, @NonNull final ThreatInfo threatInfo, @NonNull ThreatType threatType);

    /**
     *
     * Called when scan detects some kind of suspicious: Adware, RiskWare etc.
     *
     * @param objectInfo object that suspicious source.
     * @param threatInfo threat object description.
     * @param threatType type by verdict.
     *
     */
    void onSuspiciousDetected(@NonNull final ObjectInfo objectInfo, @NonNull final ThreatInfo threatInfo, SuspiciousThreatType threatType);

}

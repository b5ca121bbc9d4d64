package com.norsavia.antivirus.easyscanner;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ThreatInfo;

/**
 * This interface is notified about scan events
 * that happen during scan execution in another thread.
 * Execution of the scan can be interrupted in each of these events
 * by calling {@link EasyScanner#stopScan()} method.
 */
@PublicAPI
public interface EasyListener {

    /**
     * This event occurs when the scan is finished calculating number of files inside containers.
     *
     * @param filesCount count of all files located in containers,
     *                   including private and inaccessible ones.
     */
    void onFilesCountCalculated(int filesCount);

    /**
     * This event occurs when malware is found.
     *
     * @param object     the object where the threat was detected.
     *                   Object is valid within this callback only, do not use it anywhere else!
     * @param threatInfo information about found virus.
     */
    void onMalwareDetected(@NonNull EasyObject object,
                           @NonNull ThreatInfo threatInfo);

    /**
     * This event occurs when riskware or adware is found.
     *
     * @param object     the object where the threat was detected.
     *                   Object is valid within this callback only, do not use it anywhere else!
     * @param threatInfo information about found virus.
     */
    void onRiskwareDetected(@NonNull EasyObject object,
                            @NonNull ThreatInfo threatInfo);

    /**
     * This event occurs when processing of a new object is started.
     * Object can be a file or a record in PList
     * that represents a package which is added, deleted or modified.
     *
     * @param object object which is being processed.
     *               Object is valid within this callback only, do not use it anywhere else!
     */
    void onObjectBegin(@NonNull EasyObject object);

    /**
     * This event occurs when processing of an object is finished with the status returned.
     *
     * @param object object that have been processed.
     *               Object is valid within this callback only, do not use it anywhere else!
     * @param status whether object was processed successfully,
     *               canceled or completed with an error.
     */
    void onObjectEnd(@NonNull EasyObject object,
                     @NonNull EasyStatus status);

    /**
     * This event occurs when rooting exploit is found.
     */
    void onRooted();
}

package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This interface is a result of {@link Scanner#scanSelf(ScanSettings)} method.
 */
@PublicAPI
public interface CompromisedResult {
    /**
     * @return true if application is altered. False if all is OK.
     */
    boolean isCompromised();
}

package com.norsavia.securestorage.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * @brief The OperationController interface by which you can stop fingerprint reading operation.
 */
@PublicAPI
public interface OperationController {

    /**
     * Stop fingerprint reading after call of this method.
     */
    void cancelOperation();
}

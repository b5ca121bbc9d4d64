package com.norsavia.securestorage.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * @brief The FingerprintOperationObserver class represents an interface for objects that wish to be notified of the state of fingerprint reading.
 * There you can stop fingerprint scanning.
 * @see OperationController .
 */
@PublicAPI
public interface FingerprintOperationObserver {

    /**
     * Call when fingerprint scanning started.
     * This method can call more than once during data cipher operations for retry fingerprint reading after incorrect fingerprint input.
     * @param operationController provide an capability to stop fingerprint operation by calling {@link OperationController#cancelOperation() cancelOperation()} method.
     */
    void onFingerprintInputStart(OperationController operationController);

    /**
     * Call when fingerprint operation is stopped.
     */
    void onFingerprintInputStop();
}

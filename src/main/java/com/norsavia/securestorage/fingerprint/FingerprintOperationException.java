package com.norsavia.securestorage.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * @brief The FingerprintOperationException class represents an
 * exception thrown when error expected during writing and reading fingerprints.
 */
@PublicAPI
public final class FingerprintOperationException extends Exception {

    /**
     * The reason is fixed at construction. No constructor checks it for null, so
     * getFingerprintOperationError can return null.
     */
    private final FingerprintOperationError mFingerprintOperationError;

    /**
     * Constructs a new {@code FingerprintOperationException} with a specific {@code FingerprintOperationError} as a reason.
     * @param error the fingerprint operation error.
     */
    public FingerprintOperationException(FingerprintOperationError error) {
        super();
        mFingerprintOperationError = error;
    }

    /**
     *
     * Constructs a new {@code FingerprintOperationException} with the specified detail message and specific {@code FingerprintOperationError} as cause
     * @param error the fingerprint operation error
     * @param detailMessage the detail message for this exception
     */
    public FingerprintOperationException(String detailMessage, FingerprintOperationError error) {
        super(detailMessage);
        mFingerprintOperationError = error;
    }

    /**
     * Constructs a new {@code FingerprintOperationException} with the specified detail message, cause and specific {@code FingerprintOperationError} as reason
     * @param error the fingerprint operation error
     * @param detailMessage the detail message for this exception
     * @param throwable the cause of this exception
     */
    public FingerprintOperationException(String detailMessage, Throwable throwable, FingerprintOperationError error) {
        super(detailMessage, throwable);
        mFingerprintOperationError = error;
    }

    /**
     * Constructs a new {@code FingerprintOperationException} with the specified cause and specific {@code FingerprintOperationError} as reason
     * @param throwable the cause of this exception
     * @param error the fingerprint operation error
     */
    public FingerprintOperationException(Throwable throwable, FingerprintOperationError error) {
        // With only a cause, Throwable takes the detail message from the cause's toString, or null
        // if the cause is null.
        super(throwable);
        mFingerprintOperationError = error;
    }

    /**
     * Callers should branch on this value, not on the message, which is null when the
     * single-argument constructor was used.
     */
    public final FingerprintOperationError getFingerprintOperationError() {
        return mFingerprintOperationError;
    }
}

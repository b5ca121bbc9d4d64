package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Thrown when a quarantine operation fails.
 */
@PublicAPI
public class QuarantineException extends Exception {
    private final QuarantineExceptionReason reason;

    public QuarantineException(String message) {
        this(message, QuarantineExceptionReason.Unknown);
    }

    public QuarantineException(String message, QuarantineExceptionReason reason) {
        super(message);
        this.reason = reason;
    }

    public QuarantineExceptionReason getReason() {
        return reason;
    }
}

package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Exception class that indicates an untrusted URL reputation.
 *
 * @see SecureConnectionException
 */
@PublicAPI
public class UntrustedUrlReputationException extends SecureConnectionException {
    /**
     * Fixed so that serialized instances of this exception stay readable. Changing it breaks
     * deserialization.
     */
    private static final long serialVersionUID = -4185762875652960926L;

    /**
     * Constructs a new {@link UntrustedUrlReputationException} that includes the
     * current stack trace.
     */
    public UntrustedUrlReputationException() {
        super();
    }

    /**
     * Constructs a new {@link UntrustedUrlReputationException} with the current
     * stack trace and the specified detail message.
     *
     * @param error the detail message for this exception.
     */
    public UntrustedUrlReputationException( String error ) {
        super( error );
    }

}

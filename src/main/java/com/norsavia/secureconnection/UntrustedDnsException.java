package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Exception class that indicates an untrusted DNS result for a host.
 *
 * @see SecureConnectionException
 */
@PublicAPI
public class UntrustedDnsException extends SecureConnectionException {


    /**
     * Fixed so that serialized instances of this exception stay readable. Changing it breaks
     * deserialization.
     */
    private static final long serialVersionUID = -90770743028067927L;

    /**
     * Constructs a new {@link UntrustedDnsException} that includes the
     * current stack trace.
     */
    public UntrustedDnsException() {
        super();
    }

    /**
     * Constructs a new {@link UntrustedDnsException} with the current
     * stack trace and the specified detail message.
     *
     * @param error the detail message for this exception.
     */
    public UntrustedDnsException( String error ) {
        super( error );
    }

}

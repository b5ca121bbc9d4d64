package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Exception class for errors related to the SSL certificate associated with URL.
 *
 * @see SecureConnectionException
 */
@PublicAPI
public class UntrustedCertificateException extends SecureConnectionException {


    /**
     * Fixed so that serialized instances stay readable. Changing it breaks deserialization.
     */
    private static final long serialVersionUID = -8873596987648154459L;

    /**
     * Constructs a new {@link UntrustedCertificateException} that includes the
     * current stack trace.
     */
    public UntrustedCertificateException() {
        super();
    }

    /**
     * Constructs a new {@link UntrustedCertificateException} with the current
     * stack trace and the specified detail message.
     *
     * @param error the detail message for this exception.
     */
    public UntrustedCertificateException( String error ) {
        super( error );
    }

    /**
     * Constructs a new {@link UntrustedCertificateException} with the current
     * stack trace, the specified detail message and the specified cause.
     *
     * @param message the detail message for this exception.
     * @param cause the cause of this exception or {@code null}.
     */
    public UntrustedCertificateException( String message, Throwable cause ) {
        super( message, cause );
    }

    /**
     * Constructs a new {@link UntrustedCertificateException} with the current
     * stack trace and the specified cause.
     *
     * @param e the cause of this exception or {@code null}.
     */
    public UntrustedCertificateException( Throwable e ) {
        // A null cause gives a null message. Otherwise the message is cause.toString(), e.g.
        // "java.io.IOException: reset".
        super( e == null ? null : e.toString(), e );
    }

}

package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

/**
 * Base of the exceptions thrown when a checked connection is refused: the DNS, URL reputation or
 * certificate check did not pass.
 */
@PublicAPI
public class SecureConnectionException extends IOException {

    private static final long serialVersionUID = 1L;

    public SecureConnectionException() {
        super();
    }

    public SecureConnectionException(String message) {
        super(message);
    }

    public SecureConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

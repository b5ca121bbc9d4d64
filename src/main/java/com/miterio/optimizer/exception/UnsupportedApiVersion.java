/*
 * Checked exception that wraps a cause under a message supplied by the caller.
 */
package com.miterio.optimizer.exception;

public final class UnsupportedApiVersion extends Exception {

    public UnsupportedApiVersion(String message, Exception ex) {
        super(message, ex);
    }

}

/*
 * Unchecked exception raised when ScannerImpl gets an engine status it does not accept; the status
 * is kept for getErrorCode and embedded in the message.
 */
package com.norsavia.antivirus.impl;

public class ScannerRuntimeException extends RuntimeException {

    private final static long serialVersionUID = -4145453438983699447L;

    private final int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    public ScannerRuntimeException(int errorCode) {
        super("Unexpected error code in scanner: " + errorCode);
        this.mErrorCode = errorCode;
    }
}

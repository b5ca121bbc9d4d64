package com.norsavia.securestorage.file;

import java.io.IOException;

/**
 * Thrown when a crypto file cannot be opened: wrong password, damaged header or unknown format.
 */
public class CryptoFileException extends IOException {
    public CryptoFileException(String message) {
        super(message);
    }

    public CryptoFileException(String message, Throwable cause) {
        super(message, cause);
    }
}

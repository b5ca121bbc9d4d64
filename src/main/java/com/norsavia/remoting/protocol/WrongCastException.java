package com.norsavia.remoting.protocol;

/**
 * A value read from a remoting message is not of the type the reader asked for.
 */
public class WrongCastException extends RuntimeException {
    public WrongCastException(String message) {
        super(message);
    }
}

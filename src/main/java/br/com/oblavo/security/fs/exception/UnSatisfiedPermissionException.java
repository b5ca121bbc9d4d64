/*
 * Checked exception whose toString returns the bare message without the usual class-name prefix,
 * or null if built with null.
 */
package br.com.oblavo.security.fs.exception;

public class UnSatisfiedPermissionException extends Exception {

    private String message;

    public UnSatisfiedPermissionException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

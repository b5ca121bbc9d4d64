/*
 * Checked exception carrying a message. toString returns only that message, without the class-name
 * prefix Throwable normally adds.
 */
package br.com.fs.guard.exception;

public class UnSatisfiedPermissionException extends Exception {

    private String message;

    public UnSatisfiedPermissionException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}

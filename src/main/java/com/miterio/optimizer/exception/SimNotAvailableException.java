/*
 * Checked exception that carries the numeric id whose SIM card details could not be fetched.
 */
package com.miterio.optimizer.exception;

public final class SimNotAvailableException extends Exception {

    private final int id;

    public SimNotAvailableException(int id){
        super("Unable to fetch sim card details " + id);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

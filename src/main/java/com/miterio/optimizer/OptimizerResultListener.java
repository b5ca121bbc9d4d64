package com.miterio.optimizer;

/**
 * Use this listener for getting the result asynchronously
 * and track of all the states of the operation.
 */
public abstract class OptimizerResultListener<E> {

    /**
     * Notifies when the task has started.
     * This will be always called in main thread.
     */
    public abstract void onStart();

    /**
     * Notifies asynchronously when the result
     * is ready.This method will be always called in main thread.
     *
     * @param result an instance of result
     */
    public abstract void onComplete(E result);

    /**
     * Notifies any exception occurred during the execution.
     *
     * @param e the exception
     */
    public abstract void onError(Exception e);

    /**
     * Callback to notify partial result if available.
     *
     * @param result partial result
     */
    public void onUpdate(E result) {

    }

    /**
     * Notifies the operation to be cancelled.
     */
    public void onCancelled() {

    }
}

package com.miterio.optimizer;

/**
 * Use this listener to get the callback
 * when an event occurs in the SDK.
 */
public interface OptimizerSingleEventListener<E> {

    /**
     * Notifies when an event occurred.
     *
     * @param result an instance of result
     */
    void onResult(E result);
}

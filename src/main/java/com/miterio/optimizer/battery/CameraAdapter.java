package com.miterio.optimizer.battery;

/**
 * Interface to control Camera features.
 */
public interface CameraAdapter {

    /**
     * Turns the flashlight on or off; calls have no effect when the flash is already in that
     * state.
     */
    void turnOn();

    void turnOff();

    boolean isFlashAvailable();

    boolean isFlashOn();

    /**
     * Frees the camera resources the adapter holds.
     */
    void release();
}

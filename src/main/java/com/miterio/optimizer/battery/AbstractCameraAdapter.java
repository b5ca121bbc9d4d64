/*
 * Base camera adapter that keeps a flash on/off flag, settable only within its package, and
 * reports flash as unavailable unless overridden.
 */
package com.miterio.optimizer.battery;

public abstract class AbstractCameraAdapter implements CameraAdapter {

    private boolean isFlashOn;


    @Override
    public boolean isFlashAvailable() {
        return false;
    }

    void setFlashOn(boolean flashOnOff) {
        this.isFlashOn = flashOnOff;
    }

    @Override
    public final boolean isFlashOn() {
        return isFlashOn;
    }
}

/*
 * Switches the flash torch with the legacy Camera API. turnOn opens the default camera, sets torch
 * mode and starts a preview; turnOff reverses those steps and releases the camera. The inherited
 * flash-on flag guards every call, so repeat calls do nothing and turnOff or release must follow a
 * turnOn.
 */
package com.miterio.optimizer.battery;

import android.hardware.Camera;

import com.miterio.optimizer.Config;

/**
 * {@link CameraAdapter} implementation based on the legacy {@link Camera} API
 */
final class CameraAdapter19Impl extends AbstractCameraAdapter {

    private Camera mCamera;

    private Camera.Parameters mCamParams;

    private final Config mConfig;

    CameraAdapter19Impl(Config config) {
        mConfig = config;
    }

    @Override
    public void turnOn() {
        if (isFlashAvailable() && !isFlashOn()) {
            // Camera.open with no argument opens the first back-facing camera and throws if the
            // camera is in use elsewhere.
            mCamera = Camera.open();
            mCamParams = mCamera.getParameters();
            mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mCamParams);
            mCamera.startPreview();
            setFlashOn(true);
        }
    }

    @Override
    public void turnOff() {
        if (isFlashOn()) {
            // Reuses the parameters and camera from turnOn, so it depends on turnOn having run
            // first.
            mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mCamParams);
            mCamera.stopPreview();
            mCamera.release();
            setFlashOn(false);
        }
    }

    @Override
    public void release() {
        if (isFlashOn()) {
            // Releases without stopping the preview or resetting flash mode.
            mCamera.release();
            setFlashOn(false);
        }
    }

    @Override
    public boolean isFlashAvailable() {
        // Returns true without any hardware check, so turnOn never skips for lack of a flash.
        return true;
    }

}

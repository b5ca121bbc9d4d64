/*
 * Switches the flash torch through the camera2 CameraManager. The constructor registers a
 * TorchCallback when camera "0" reports a flash, so the inherited flash-on flag follows torch
 * changes from any source. turnOn and turnOff go through every camera id and switch the torch on
 * each camera that has a flash and is not front-facing. release unregisters the callback and drops
 * the manager; after that, turnOff returns at once and isFlashAvailable catches the failure and
 * returns false, so turnOn does nothing either.
 */
package com.miterio.optimizer.battery;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.utils.InternalLogger;

final class CameraAdapter23Impl extends AbstractCameraAdapter {

    private CameraManager mCameraManager;

    private CameraManager.TorchCallback mTorchCallback;

    @TargetApi(Build.VERSION_CODES.M)
    CameraAdapter23Impl(Config config) {
        // Needs the application from the config to get the camera service.
        mCameraManager = (CameraManager) config.getApplication().getSystemService(Context.CAMERA_SERVICE);
        init();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        // The callback is only registered when camera "0" has a flash, so otherwise the flag is
        // never updated from outside.
        if (isFlashAvailable()) {
            mTorchCallback = new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);
                    // The flag follows the last torch change reported for any camera id, including
                    // ones switched by other apps.
                    setFlashOn(enabled);
                }
            };
            // A null handler makes the callback run on the current thread's looper.
            mCameraManager.registerTorchCallback(mTorchCallback, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void turnOn() {
        if (isFlashAvailable() && !isFlashOn()) {
            try {
                // Every matching camera gets the torch, so a device with several back cameras with
                // flash has all of them switched on.
                for (String cameraId : mCameraManager.getCameraIdList()) {
                    CameraCharacteristics cameraCharacteristics
                            = mCameraManager.getCameraCharacteristics(cameraId);
                    boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flashAvailable && shouldOnOffFlash(cameraCharacteristics)) {
                        mCameraManager.setTorchMode(cameraId, true);
                        setFlashOn(true);
                    }
                }
            } catch (CameraAccessException e) {
                InternalLogger.error(CameraAdapter23Impl.class.getSimpleName(), e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void turnOff() {
        // After release the manager is null, and this early return avoids calling into it.
        if (mCameraManager == null) {
            return;
        }
        try {
            for (String cameraId : mCameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics
                        = mCameraManager.getCameraCharacteristics(cameraId);
                boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flashAvailable && shouldOnOffFlash(cameraCharacteristics)) {
                    mCameraManager.setTorchMode(cameraId, false);
                    setFlashOn(false);
                }
            }
        } catch (CameraAccessException e) {
            InternalLogger.error(CameraAdapter23Impl.class.getSimpleName(), e);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void release() {
        if (mCameraManager != null) {
            // Unregistering stops the flag from being updated; the manager is then cleared so
            // later calls take their no-manager paths.
            mCameraManager.unregisterTorchCallback(mTorchCallback);
            mCameraManager = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean isFlashAvailable() {
        boolean result;
        try {
            // Only camera id "0" is checked; any exception, including a missing id or a null
            // manager after release, is logged and yields false.
            result = mCameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (Exception e) {
            InternalLogger.error(CameraAdapter23Impl.class.getSimpleName(), e);
            result = false;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean shouldOnOffFlash(CameraCharacteristics cameraCharacteristics) {
        boolean result = true;
        if (cameraCharacteristics != null) {
            try {
                // Only front-facing lenses are excluded; back and external lenses, and
                // characteristics passed as null, keep the result true.
                int cameraLensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraLensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    result = false;
                }
            } catch (IllegalArgumentException argumentException) {
                // An IllegalArgumentException is only logged, and the result stays true.
                InternalLogger.debug(CameraAdapter23Impl.class.getSimpleName(), argumentException.getLocalizedMessage());
            }
        }
        return result;
    }
}

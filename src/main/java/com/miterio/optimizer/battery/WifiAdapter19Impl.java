package com.miterio.optimizer.battery;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;

import com.miterio.optimizer.utils.InternalLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches WifiManager's hidden hotspot methods through reflection. Every failure is logged, and
 * the hotspot is then treated as off or left unchanged.
 */
class WifiAdapter19Impl extends AbstractWifiAdapter {
    private final WifiManager mWifiManager;
    private Method mIsWifiApEnabledMethod;

    /**
     * Constructor to initialize the class
     *
     * @param wifiManager the instance of {@link WifiManager}
     */
    @SuppressLint("PrivateApi")
    WifiAdapter19Impl(WifiManager wifiManager) {
        super(wifiManager);
        mWifiManager = wifiManager;
        try {
            if (mWifiManager != null) {
                // Looked up once here. It stays null when the manager is null or lacks the method,
                // and isHotspotOn then reports off.
                mIsWifiApEnabledMethod = mWifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                mIsWifiApEnabledMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            InternalLogger.error("isWifiApEnabled", e);
        }
    }

    /**
     * Turn on/off the hotspot
     *
     * @param on the status of the hotspot
     */
    @Override
    public void setHotspotStatus(boolean on) {
        // Searched by name on every call. Only the first match is invoked, with a null
        // configuration, and any failure is only logged.
        Method[] wmMethods = mWifiManager.getClass().getDeclaredMethods();
        for (Method method : wmMethods) {
            if (method.getName().equals("setWifiApEnabled")) {
                try {
                    method.invoke(mWifiManager, null, on);
                } catch (Exception e) {
                    InternalLogger.error("setHotspotStatus", e);

                }
                break;
            }
        }
    }

    /**
     * Checks for the hotspot is on
     *
     * @return status of hotspot
     */
    @Override
    public boolean isHotspotOn() {
        // The hidden method may be unavailable on this device
        if (mIsWifiApEnabledMethod == null) {
            return false;
        }
        try {
            return (boolean) mIsWifiApEnabledMethod.invoke(mWifiManager);
        } catch (IllegalAccessException | InvocationTargetException e) {
            InternalLogger.error("isHotspotOn", e);
        }
        return false;
    }
}

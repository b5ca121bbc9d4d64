package com.miterio.optimizer.battery;

import android.annotation.TargetApi;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

/**
 * Uses the public local-only hotspot API. State comes from this instance's callback, so it
 * reflects only hotspots started through it.
 */
@TargetApi(Build.VERSION_CODES.O)
final class WifiAdapter26Impl extends AbstractWifiAdapter implements WifiAdapter {

    /**
     * Bound to the looper of the thread that first loads this class, and hotspot callbacks run on
     * that thread. That thread must have a looper.
     */
    private static final Handler HANDLER = new Handler();

    private final AppLocalOnlyHotspotCallback mAppLocalOnlyHotspotCallback;
    private final WifiManager mWifiManager;

    /**
     * Constructor to initialize the class
     *
     * @param wifiManager the instance of {@link WifiManager}
     */
    WifiAdapter26Impl(WifiManager wifiManager) {
        super(wifiManager);
        mWifiManager = wifiManager;
        mAppLocalOnlyHotspotCallback = new AppLocalOnlyHotspotCallback();
    }

    /**
     * Turn on/off the hotspot
     *
     * @param on the status of the hotspot
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void setHotspotStatus(boolean on) {
        if (on) {
            // This is asynchronous. isHotspotOn stays false until onStarted arrives on HANDLER.
            mWifiManager.startLocalOnlyHotspot(mAppLocalOnlyHotspotCallback, HANDLER);
        } else {
            if (mAppLocalOnlyHotspotCallback != null) {
                // Releases the hotspot through its reservation. Nothing happens if onStarted never
                // ran.
                mAppLocalOnlyHotspotCallback.close();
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
        return mAppLocalOnlyHotspotCallback.isHotspotOn();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static final class AppLocalOnlyHotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
        /**
         * Set only by onStarted and kept so the hotspot can be released later.
         */
        private WifiManager.LocalOnlyHotspotReservation mLocalOnlyHotspotReservation;
        private boolean isHotspotOn;


        /**
         * Called when the Local Only hotspot requested through
         * {@link WifiManager#startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback, Handler)}
         * has started.
         */
        @Override
        public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
            super.onStarted(reservation);
            mLocalOnlyHotspotReservation = reservation;
            isHotspotOn = true;
        }

        /**
         * Called when the Local Only hotspot is stopped.
         */
        @Override
        public void onStopped() {
            super.onStopped();
            isHotspotOn = false;
        }

        /**
         * Called when an attempt to start the Local Only hotspot failed.
         */
        @Override
        public void onFailed(int reason) {
            // The platform's failure code is not stored; only the flag changes.
            super.onFailed(reason);
            isHotspotOn = false;
        }

        boolean isHotspotOn() {
            return isHotspotOn;
        }

        void close() {
            if (mLocalOnlyHotspotReservation != null) {
                mLocalOnlyHotspotReservation.close();
                mLocalOnlyHotspotReservation = null;
                isHotspotOn = false;
            }
        }
    }
}

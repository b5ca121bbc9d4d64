/*
 * Declares the battery saver feature's three roles as nested interfaces: a Presenter that the
 * screen calls, a View that the presenter calls back, and an Interactor that does the device work.
 * Presenter and Interactor list the same toggles, queries and brightness and volume setters, so a
 * presenter can forward each call one to one. They differ only in listener registration: the
 * Interactor's register methods take an OptimizerSingleEventListener of Intent, and the
 * Presenter's take none. The hotspot and mobile data calls can throw SimNotAvailableException,
 * which callers must handle.
 */
package com.miterio.optimizer.client.features.batterysaver.contract;

import android.content.Context;
import android.content.Intent;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.battery.Brightness;
import com.miterio.optimizer.battery.ConnectionStats;
import com.miterio.optimizer.battery.Volume;
import com.miterio.optimizer.exception.SimNotAvailableException;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

/**
 * Only a holder: it has no members of its own apart from the three nested interfaces.
 */
public class BatterySaverContract {

    public interface Presenter extends BasePresenterContract {

        void setBluetooth(boolean isChecked);

        void setBluetoothOff(boolean isChecked);

        void setWifiStatus(boolean isChecked);

        void setWifiOff(boolean isChecked);

        void setTorch(boolean isToach);

        void setTorchOff(boolean isToach);

        /**
         * Hotspot on, hotspot off and the mobile data check are the only Presenter members that
         * declare SimNotAvailableException, so callers must catch it around these three.
         */
        void setHotspot(boolean isChecked) throws SimNotAvailableException;

        void setHotspotOff(boolean isChecked) throws SimNotAvailableException;

        void setNfcOff(boolean isChecked);

        boolean isMobileDataEnabled() throws SimNotAvailableException;

        boolean isGpsEnabled(Context context);

        boolean isNfcEnabled();

        void setBrightnessMinimum(int brightness);

        void setVolumeMinimum(int val);

        boolean isNfcAvailable();

        Brightness getBrightness();

        void setBrightness(int value);

        Volume getVolume();

        void setVolume(int value);

        boolean isPowerSaverModeAvailable();

        boolean getHotspotStatus();

        ConnectionStats getConnectionStats();

        boolean isTorchOn();

        boolean getBluetoothStatus();

        boolean isSimAvailable();

        /**
         * Takes no listener, unlike the Interactor method of the same name;
         * unregisterBluetoothChangeListener is its counterpart.
         */
        void registerBluetoothStateChangeListener();

        void unregisterBluetoothChangeListener();

        void registerNfcChangeListener();

        void unregisterNfcReceiver();
    }

    /**
     * Has three callbacks, one for Bluetooth and two for NFC. None carries arguments, so the view
     * has to read any new state back through the Presenter's getters.
     */
    public interface View extends BaseView {
        void onBluetoothOnOff();

        void onNfcTurningOnOff();

        void onNfcOnOff();

    }

    public interface Interactor {
        void setBluetooth(boolean isChecked);

        void setBluetoothOff(boolean isChecked);

        void setWifiStatus(boolean isChecked);

        void setWifiOff(boolean isChecked);

        void setTorch(boolean isToach);

        void setHotspot(boolean isChecked) throws SimNotAvailableException;

        void setTorchOff(boolean isToach);

        void setHotspotOff(boolean isChecked) throws SimNotAvailableException;

        void setNfcOff(boolean isChecked);

        boolean isMobileDataEnabled() throws SimNotAvailableException;

        boolean isGpsEnabled(Context context);

        boolean isNfcEnabled();

        void setBrightnessMinimum(int brightness);

        void setVolumeMinimum(int val);

        boolean isNfcAvailable();

        Brightness getBrightness();

        void setBrightness(int value);

        Volume getVolume();

        void setVolume(int value);

        boolean isPowerSaverModeAvailable();

        boolean getHotspotStatus();

        ConnectionStats getConnectionStats();

        boolean isTorchOn();

        boolean getBluetoothStatus();

        boolean isSimAvailable();

        /**
         * Takes an Intent-typed single event listener, which the Presenter version of this call
         * does not.
         */
        void registerBluetoothStateChangeListener(OptimizerSingleEventListener<Intent> optimizerSingleEventListener);

        void unregisterBluetoothChangeListener();

        void registerNfcChangeListener(OptimizerSingleEventListener<Intent> optimizerSingleEventListener);

        void unregisterNfcReceiver();

    }
}

/*
 * Carries out the battery saver contract by passing every call to the BatteryOptimizer given at
 * construction, through its hardware, network connectivity, display and battery monitor managers.
 * Apart from that reference it holds no state of its own. setBluetoothOff, setTorchOff, setWifiOff
 * and setHotspotOff ignore their boolean and switch the feature off. SimNotAvailableException from
 * the network manager passes straight through to callers.
 */
package com.miterio.optimizer.client.features.batterysaver.interactor;

import android.content.Context;
import android.content.Intent;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.battery.Brightness;
import com.miterio.optimizer.battery.ConnectionStats;
import com.miterio.optimizer.battery.Volume;
import com.miterio.optimizer.client.features.batterysaver.contract.BatterySaverContract;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverModel;
import com.miterio.optimizer.exception.SimNotAvailableException;

import yml.com.baselibrary.BaseInteractor;

public final class BatterySaverInteractor extends BaseInteractor<BatterySaverModel> implements BatterySaverContract.Interactor {
    /**
     * This is the only dependency and is never reassigned; every method reaches a manager through
     * it.
     */
    private final BatteryOptimizer mBatteryOptimizer;

    public BatterySaverInteractor(BatteryOptimizer batteryOptimizer) {
        mBatteryOptimizer = batteryOptimizer;
    }

    @Override
    public void setBluetooth(boolean isChecked) {
        mBatteryOptimizer.getHardwareManager().setBluetoothStatus(isChecked);

    }

    @Override
    public void setWifiStatus(boolean isChecked) {
        mBatteryOptimizer.getNetworkConnectivityManager().setWifiStatus(isChecked);

    }

    /**
     * True turns the torch on and false turns it off; unlike setTorchOff, the flag decides the
     * direction.
     */
    @Override
    public void setTorch(boolean isTorch) {
        if (isTorch) mBatteryOptimizer.getHardwareManager().turnOnTorch();
        else mBatteryOptimizer.getHardwareManager().turnOffTorch();

    }

    @Override
    public void setHotspot(boolean isChecked) throws SimNotAvailableException {
        mBatteryOptimizer.getNetworkConnectivityManager().setHotspotStatus(isChecked);
    }

    @Override
    public boolean isMobileDataEnabled() throws SimNotAvailableException {
        return mBatteryOptimizer.getNetworkConnectivityManager().isMobileDataEnabled();
    }

    @Override
    public boolean isGpsEnabled(Context context) {
        return mBatteryOptimizer.getHardwareManager().isGpsEnabled(context);
    }

    @Override
    public boolean isNfcEnabled() {
        return mBatteryOptimizer.getHardwareManager().isNfcEnabled();
    }

    @Override
    public void setBluetoothOff(boolean isChecked) {
        mBatteryOptimizer.getHardwareManager().setBluetoothStatus(false);
    }

    @Override
    public void setTorchOff(boolean isToach) {
        mBatteryOptimizer.getHardwareManager().turnOffTorch();
    }

    @Override
    public void setWifiOff(boolean isChecked) {
        mBatteryOptimizer.getNetworkConnectivityManager().setWifiStatus(false);
    }

    @Override
    public void setHotspotOff(boolean isChecked) throws SimNotAvailableException {
        mBatteryOptimizer.getNetworkConnectivityManager().setHotspotStatus(false);
    }

    @Override
    public void setNfcOff(boolean isChecked) {
        mBatteryOptimizer.getHardwareManager().isNfcEnabled();
    }

    /**
     * Makes the same display call as setBrightness, so the caller decides which value counts as
     * the minimum.
     */
    @Override
    public void setBrightnessMinimum(int brightness) {
        mBatteryOptimizer.getDisplayManager().setBrightness(brightness);
    }

    /**
     * Makes the same hardware call as setVolume; the minimum is whatever value the caller passes.
     */
    @Override
    public void setVolumeMinimum(int volume) {
        mBatteryOptimizer.getHardwareManager().setVolume(volume);
    }

    @Override
    public boolean isNfcAvailable() {
        return mBatteryOptimizer.getHardwareManager().isNfcAvailable();
    }

    @Override
    public Brightness getBrightness() {
        return mBatteryOptimizer.getDisplayManager().getBrightness();
    }

    @Override
    public void setBrightness(int value) {
        mBatteryOptimizer.getDisplayManager().setBrightness(value);
    }

    @Override
    public Volume getVolume() {
        return mBatteryOptimizer.getHardwareManager().getVolume();
    }

    @Override
    public void setVolume(int value) {
        mBatteryOptimizer.getHardwareManager().setVolume(value);
    }

    /**
     * Answers with the battery monitor's isPowerSaverMode result.
     */
    @Override
    public boolean isPowerSaverModeAvailable() {
        return mBatteryOptimizer.getBatteryMonitor().isPowerSaverMode();
    }

    /**
     * Fetches a full ConnectionStats from the network manager and keeps only its hotspot flag;
     * getConnectionStats returns the whole object.
     */
    @Override
    public boolean getHotspotStatus() {
        return mBatteryOptimizer.getNetworkConnectivityManager().getConnectionStats().isHotspotEnabled();
    }

    @Override
    public ConnectionStats getConnectionStats() {
        return mBatteryOptimizer.getNetworkConnectivityManager().getConnectionStats();
    }

    @Override
    public boolean isTorchOn() {
        return mBatteryOptimizer.getHardwareManager().isTorchOn();
    }

    @Override
    public boolean getBluetoothStatus() {
        return mBatteryOptimizer.getHardwareManager().getBluetoothStatus();
    }

    @Override
    public boolean isSimAvailable() {
        return mBatteryOptimizer.getNetworkConnectivityManager().isSimAvailable();
    }

    /**
     * Hands the listener straight to the hardware manager; removal goes through
     * unregisterBluetoothChangeListener, which takes no listener argument.
     */
    @Override
    public void registerBluetoothStateChangeListener(OptimizerSingleEventListener<Intent> optimizerSingleEventListener) {
        mBatteryOptimizer.getHardwareManager().registerBluetoothStateChangeListener(optimizerSingleEventListener);
    }

    @Override
    public void unregisterBluetoothChangeListener() {
        mBatteryOptimizer.getHardwareManager().unregisterBluetoothChangeListener();
    }

    /**
     * Follows the same pattern as Bluetooth registration; unregisterNfcReceiver is its
     * counterpart.
     */
    @Override
    public void registerNfcChangeListener(OptimizerSingleEventListener<Intent> optimizerSingleEventListener) {
        mBatteryOptimizer.getHardwareManager().registerNfcChangeListener(optimizerSingleEventListener);
    }

    @Override
    public void unregisterNfcReceiver() {
        mBatteryOptimizer.getHardwareManager().unregisterNfcReceiver();
    }


}

/*
 * Presents the battery saver screen: it forwards radio, torch, brightness and volume reads and
 * toggles to a BatterySaverInteractor, and turns Bluetooth and NFC broadcast intents into view
 * callbacks. It also estimates the battery time gained from the options the user turned off. That
 * estimate multiplies the summed option weights by the monitor's maximum drain time. It then
 * carries the result into the hours and minutes stored in preferences and writes the new totals
 * back only when the last record falls outside the utility's battery-optimized limit.
 */
package com.miterio.optimizer.client.features.batterysaver.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.battery.BatteryMonitor;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.battery.Brightness;
import com.miterio.optimizer.battery.ConnectionStats;
import com.miterio.optimizer.battery.Volume;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.batterysaver.contract.BatterySaverContract;
import com.miterio.optimizer.client.features.batterysaver.interactor.BatterySaverInteractor;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverModel;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.exception.SimNotAvailableException;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import yml.com.baselibrary.BasePresenter;

public final class BatterySaverPresenter extends BasePresenter<BatterySaverContract.View, BatterySaverModel> implements
        BatterySaverContract.Presenter {

    /**
     * Built once in the constructor; nearly every contract method delegates straight to it, so its
     * state lives there rather than in the presenter.
     */
    private BatterySaverInteractor mBatterySaverInteractor;

    /**
     * Used as minutes per hour when carrying minutes over into hours, despite the name.
     */
    private static final long SIXTY_SEC_DIVISOR = 60L;

    public BatterySaverPresenter(BatteryOptimizer batteryOptimizer) {
        mBatterySaverInteractor = new BatterySaverInteractor(batteryOptimizer);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNetworkError(Throwable throwable) {

    }

    @Override
    public void setBluetooth(boolean bluetooth) {
        mBatterySaverInteractor.setBluetooth(bluetooth);
    }

    @Override
    public void setWifiStatus(boolean wifiStatus) {
        mBatterySaverInteractor.setWifiStatus(wifiStatus);
    }

    @Override
    public void setTorch(boolean torch) {
        mBatterySaverInteractor.setTorch(torch);
    }

    /**
     * Delegates unchanged, so a SimNotAvailableException from the interactor reaches the caller.
     */
    @Override
    public void setHotspot(boolean hotspot) throws SimNotAvailableException {

        mBatterySaverInteractor.setHotspot(hotspot);
    }

    @Override
    public boolean isMobileDataEnabled() throws SimNotAvailableException {
        return mBatterySaverInteractor.isMobileDataEnabled();
    }

    @Override
    public boolean isGpsEnabled(Context context) {
        return mBatterySaverInteractor.isGpsEnabled(context);
    }

    @Override
    public boolean isNfcEnabled() {
        return mBatterySaverInteractor.isNfcEnabled();
    }

    @Override
    public void setBluetoothOff(boolean value) {
        mBatterySaverInteractor.setBluetoothOff(value);
    }

    @Override
    public void setTorchOff(boolean value) {
        mBatterySaverInteractor.setTorchOff(value);
    }

    @Override
    public void setWifiOff(boolean value) {
        mBatterySaverInteractor.setWifiOff(value);
    }

    @Override
    public void setHotspotOff(boolean value) throws SimNotAvailableException { mBatterySaverInteractor.setHotspotOff(value); }

    @Override
    public void setNfcOff(boolean value) {
        mBatterySaverInteractor.setNfcOff(value);
    }

    @Override
    public void setBrightnessMinimum(int isBrightnessMinimum) {
        mBatterySaverInteractor.setBrightnessMinimum(isBrightnessMinimum);
    }

    @Override
    public void setVolumeMinimum(int isVolumeMinimum) {
        mBatterySaverInteractor.setVolumeMinimum(isVolumeMinimum);
    }

    @Override
    public boolean isNfcAvailable() {
        return mBatterySaverInteractor.isNfcAvailable();
    }

    @Override
    public Brightness getBrightness() {
        return mBatterySaverInteractor.getBrightness();
    }

    @Override
    public void setBrightness(int currentBrightness) {
        mBatterySaverInteractor.setBrightness(currentBrightness);
    }

    @Override
    public Volume getVolume() {
        return mBatterySaverInteractor.getVolume();
    }

    @Override
    public void setVolume(int currentValue) {
        mBatterySaverInteractor.setVolume(currentValue);
    }

    @Override
    public boolean isPowerSaverModeAvailable() {
        return mBatterySaverInteractor.isPowerSaverModeAvailable();
    }

    @Override
    public boolean getHotspotStatus() {
        return mBatterySaverInteractor.getHotspotStatus();
    }

    @Override
    public ConnectionStats getConnectionStats() {
        return mBatterySaverInteractor.getConnectionStats();
    }

    @Override
    public boolean isTorchOn() {
        return mBatterySaverInteractor.isTorchOn();
    }

    @Override
    public boolean getBluetoothStatus() {
        return mBatterySaverInteractor.getBluetoothStatus();
    }

    @Override
    public boolean isSimAvailable() {
        return mBatterySaverInteractor.isSimAvailable();
    }

    @Override
    public void registerBluetoothStateChangeListener() {

        // Before the callback touches the view it checks getViewContract(), so a broadcast that
        // arrives after the view has gone is ignored.
        mBatterySaverInteractor.registerBluetoothStateChangeListener(new OptimizerSingleEventListener<Intent>() {
            @Override
            public void onResult(Intent result) {

                if (getViewContract() != null) {
                    // A missing extra yields -1, which matches neither state below and is dropped.
                    final int state = result.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    // Only the settled ON and OFF states notify the view; STATE_TURNING_ON and
                    // STATE_TURNING_OFF are ignored.
                    if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) {
                        BatterySaverPresenter.this.getViewContract().onBluetoothOnOff();
                    }

                }
            }
        });
    }

    @Override
    public void registerNfcChangeListener() {
        mBatterySaverInteractor.registerNfcChangeListener(new OptimizerSingleEventListener<Intent>() {
            @Override
            public void onResult(Intent result) {
                // The action check filters out any other intent the interactor's receiver might
                // deliver.
                if (getViewContract() != null && TextUtils.equals(result.getAction(), NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                    // A missing extra defaults to STATE_OFF, so it is reported as a finished
                    // on/off change.
                    int state = result.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                    // The two transitional states share one view callback and the two settled
                    // states share another; any other value notifies nothing.
                    switch (state) {
                        case NfcAdapter.STATE_TURNING_ON:
                            getViewContract().onNfcTurningOnOff();
                            break;
                        case NfcAdapter.STATE_TURNING_OFF:
                            getViewContract().onNfcTurningOnOff();
                            break;
                        case NfcAdapter.STATE_ON:
                            getViewContract().onNfcOnOff();
                            break;
                        case NfcAdapter.STATE_OFF:
                            getViewContract().onNfcOnOff();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void unregisterBluetoothChangeListener() {
        mBatterySaverInteractor.unregisterBluetoothChangeListener();
    }

    @Override
    public void unregisterNfcReceiver() {
        mBatterySaverInteractor.unregisterNfcReceiver();
    }

    @Override
    public void subscribeInteractor() {
        // Hands the interactor and this presenter to the base class's subscribeInteractor.
        subscribeInteractor(mBatterySaverInteractor, this);
    }

    /**
     * @param selectedItems   turned on or off
     */

    public void calculateOptimizedTime(int[] selectedItems, double optimizedTime,
                                BatteryMonitor batteryMonitor, WeakReference<AbstractActivity> activityWeakRef) {
        // An empty selection does nothing, so no preference is read or written.
        if (selectedItems.length > 0) {
            // Sum of weights for unchecked entries; see calculateAverageLoad.
            long timeConstant = calculateAverageLoad(selectedItems, activityWeakRef);
            // Java evaluates this left to right: (weight sum * whole drain hours * 60) / truncated
            // optimizedTime, giving minutes. Example: weight 5, drain 10 h, optimizedTime 30.0
            // gives 3000 / 30 = 100 min. An optimizedTime below 1 truncates to 0 and the long
            // division throws ArithmeticException.
            long optimizedTimeRecieved = timeConstant * TimeUnit.MILLISECONDS.toHours(activityWeakRef
                    .get().getOptimizer().getBatteryOptimizer().getBatteryMonitor().
                    getBatteryMaxDrainTime()) * 60 / (long) optimizedTime;
            // Splits total minutes into hours and leftover minutes, e.g. 100 min gives 1 h and 40
            // min.
            int hrs = (int) (optimizedTimeRecieved / 60);
            int min = (int) (optimizedTimeRecieved % 60);
            // Previously stored totals, defaulting to 0 h 0 min when nothing has been saved yet.
            int totalRemainingHours = PreferenceUtils.getInstance(activityWeakRef.get()).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_HRS, 0);
            int totalRemainingMins = PreferenceUtils.getInstance(activityWeakRef.get()).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_MIN, 0);
            // Adds the new leftover minutes to the stored ones, e.g. 50 + 40 = 90.
            totalRemainingMins = totalRemainingMins + min;
            // Carries whole hours out of the summed minutes, e.g. 90 min adds 1 to give 2 h and
            // leaves 30 min.
            hrs = hrs + (int) (totalRemainingMins / SIXTY_SEC_DIVISOR);
            totalRemainingMins = (int) (totalRemainingMins % SIXTY_SEC_DIVISOR);
            // Stored hours are passed separately and added to the new hours only when preferences
            // are written.
            updatePreferenceAndUI(totalRemainingMins, hrs, totalRemainingHours, activityWeakRef);
        }
    }

    /**
     * Sums the weights of the options that are turned off.
     *
     * @param selectedItems   for corresponding arraylist
     * @param activityWeakRef to access resource
     */
    public long calculateAverageLoad(int[] selectedItems, WeakReference<AbstractActivity> activityWeakRef) {
        // Weights come from a resource array whose positions line up with selectedItems, so
        // selectedItems must be no longer than that array.
        int[] batteryOptStats = activityWeakRef.get().getResources().getIntArray(R.array.battery_opt_weight);
        long timeConstant = 0;
        for (int i = 0; i < selectedItems.length; i++) {
            // An entry of 0 marks an option the user turned off; only those weights count, e.g.
            // selections {0,1,0} with weights {2,3,4} give 6.
            if (selectedItems[i] == 0) {
                timeConstant += batteryOptStats[i];
            }
        }
        return timeConstant;
    }

    private void updatePreferenceAndUI(int remainingMins, int optimizedHrs, int
            remainingHrs, WeakReference<AbstractActivity> activityWeakRef) {

        // Defaults to 0 when no time has ever been recorded.
        long lastRemainingTimeRecordedAt = PreferenceUtils.getInstance(activityWeakRef.get()).
                getPrefrence().getLong(PreferenceUtils.Keys.LAST_REMAINING_TIME_RECORDED_AT, 0);
        // Totals are saved only when the last record is outside the limit Utils checks, so
        // repeated runs within it leave the stored values unchanged.
        if (!Utils.isWithinBatteryOptimizedLimit(lastRemainingTimeRecordedAt)) {
            // Writes combined hours, carried minutes and the current time together, and the time
            // resets the window checked above.
            PreferenceUtils.getInstance(activityWeakRef.get()).
                    writePreference(PreferenceUtils.Keys.REMAINING_HRS, remainingHrs + optimizedHrs);
            PreferenceUtils.getInstance(activityWeakRef.get()).
                    writePreference(PreferenceUtils.Keys.REMAINING_MIN, remainingMins);
            PreferenceUtils.getInstance(activityWeakRef.get()).
                    writePreference(PreferenceUtils.Keys.LAST_REMAINING_TIME_RECORDED_AT, System.currentTimeMillis());
        }
    }

}

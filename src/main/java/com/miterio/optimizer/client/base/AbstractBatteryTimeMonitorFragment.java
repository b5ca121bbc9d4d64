/*
 * Base fragment that estimates the remaining battery time and reports each reading to a subclass.
 * onAttach keeps the host AbstractActivity, onViewCreated builds the battery optimizer and
 * presenter from it, and onStart samples six device settings into mStatusArray, turns them into an
 * average load and starts the battery monitor. Each monitor result is posted to the handler, may
 * be saved to preferences, and is passed to updateBatteryTime. onViewCreated must run with an
 * AbstractActivity host before onStart, or the optimizer and presenter stay null.
 */
package com.miterio.optimizer.client.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.battery.BatteryStatus;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.features.batterysaver.presenter.BatterySaverPresenter;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;

import java.lang.ref.WeakReference;

import yml.com.baselibrary.BaseFragment;

public abstract class AbstractBatteryTimeMonitorFragment extends BaseFragment {


    private static final String TAG = "AbstractBatteryTimeMonitorFragment";
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and posted results run there.
     */
    private final Handler handler = new Handler();
    protected BatteryOptimizer mBatteryOptimizer;
    protected BatterySaverPresenter mBatterySaverPresenter;
    /**
     * One slot per setting read by prepareStatusArray; it is refilled on every onStart.
     */
    protected int[] mStatusArray = new int[6];

    /**
     * Set only when the host is an AbstractActivity and cleared in onDetach, so it is null for any
     * other host.
     */
    private AbstractActivity mActivity;

    @Override
    protected void initViewsAndInstances(View root) {

    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mActivity != null && mActivity.getOptimizer() != null) {
            mBatteryOptimizer = mActivity.getOptimizer().getBatteryOptimizer();
            mBatterySaverPresenter = new BatterySaverPresenter(mBatteryOptimizer);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The array must be filled before the presenter reads it to compute the average load.
            prepareStatusArray();
            long avgLoad = mBatterySaverPresenter.calculateAverageLoad(mStatusArray, new WeakReference<>(mActivity));
            // The average load is set on the monitor before startBatteryMonitor is called.
            mBatteryOptimizer.getBatteryMonitor().setAvgLoad(avgLoad);
            mBatteryOptimizer.getBatteryMonitor().startBatteryMonitor(new OptimizerSingleEventListener<BatteryStatus>() {
                @Override
                public void onResult(final BatteryStatus batteryStatus) {
                    // Posting runs the result on the handler's looper rather than on the thread
                    // that delivered it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After detach mActivity is null, so the result is dropped unless the
                            // fragment is still added.
                            if (isAdded()) {
                                // Reads 0 when no time has ever been recorded.
                                long lastTime = PreferenceUtils.getInstance(mActivity).getPrefrence().getLong(PreferenceUtils.Keys.LAST_REMAINING_TIME_RECORDED_AT, 0);
                                // Remaining hours and minutes are saved only when the last
                                // recorded time fails the limit check and the device is not
                                // charging.
                                if(!Utils.isWithinBatteryOptimizedLimit(lastTime) && !batteryStatus.isCharging()) {
                                    PreferenceUtils.getInstance(mActivity).writePreference(PreferenceUtils.Keys.REMAINING_HRS, batteryStatus.getHoursToDischarge());
                                    PreferenceUtils.getInstance(mActivity).writePreference(PreferenceUtils.Keys.REMAINING_MIN, batteryStatus.getMinutesToDischarge());
                                }
                                updateBatteryTime(batteryStatus);
                            }
                            handler.removeCallbacks(this);
                        }
                    });
                }
            });


        } catch (IllegalArgumentException e) {
            // If onViewCreated left the presenter or optimizer null, the NullPointerException
            // lands in the next catch and is only logged.
            Logger.e(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Called on the handler's thread with each monitor result, and only while the fragment is
     * added.
     */
    public abstract void updateBatteryTime(BatteryStatus status);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AbstractActivity) mActivity = ((AbstractActivity) context);
    }

    @Override
    public void onDetach() {

        mActivity = null;
        super.onDetach();
    }


    // Index order: bluetooth, flashlight, wifi, hotspot, silent, brightness; 1 means the feature is off/low
    protected void prepareStatusArray() {
        mStatusArray[0] = mBatterySaverPresenter.getBluetoothStatus() ? 0 : 1;
        mStatusArray[1] = mBatterySaverPresenter.isTorchOn() ? 0 : 1;
        mStatusArray[2] = mBatterySaverPresenter.getConnectionStats().isWiFi() ? 0 : 1;
        mStatusArray[3] = mBatterySaverPresenter.getHotspotStatus() ? 0 : 1;
        mStatusArray[4] = mBatterySaverPresenter.getVolume().getCurrent() > mBatterySaverPresenter.getVolume().getMin() ? 0 : 1;
        // With a maximum brightness of 255 the threshold is 255 / 4 = 63 in integer division, so
        // 63 stores 1 and 64 stores 0.
        mStatusArray[5] = mBatterySaverPresenter.getBrightness().getCurrent() > mBatterySaverPresenter.getBrightness().getMax() / 4 ? 0 : 1;
    }

}

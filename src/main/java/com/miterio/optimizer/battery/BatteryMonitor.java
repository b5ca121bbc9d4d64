/*
 * Tracks battery state from system broadcasts and turns each event into a BatteryStatus handed to
 * a single listener. startBatteryMonitor registers one receiver for battery-changed, low, okay and
 * power connect/disconnect actions, and handles the sticky battery intent at once. Every event
 * goes through handleBatteryStatusChange, which reads the charging flag, source, level,
 * temperature and health, then recomputes either the charge-time or the discharge-time estimate.
 * The estimates use a capacity read by reflection from the platform's internal PowerProfile
 * (falling back to 1860), the current level and the average app load set through setAvgLoad. All
 * results live in instance fields shared across calls, so each estimate keeps its last value while
 * the other mode is active.
 */
package com.miterio.optimizer.battery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.ArrayList;
import java.util.List;

public final class BatteryMonitor {

    /**
     * Fallback charging current used when "current_now" is missing and the plug type is 1
     */
    private static final int CURRENT_NOW_DEFAULT_USB = 800;

    /**
     * Fallback charging current used when "current_now" is missing and the plug type is 2, or
     * neither 1 nor 2 (wireless or dock)
     */
    private static final int CURRENT_NOW_DEFAULT_AC = 400;

    /**
     * Base load on the battery, added to the average apps load
     */
    private static final double DEFAULT_LOAD = 200.0;

    /**
     * Error tolerance percent which is used in calculating the charging time
     */
    private static final float ERROR_PERCENT = 0.7f;

    /**
     * Battery full percent which is also max value
     */
    private static final long BATTERY_LEVEL_HUNDRED = 100;

    /**
     * Used as divider
     */
    private static final long SIXTY_SEC_DIVISOR = 60;

    /**
     * Battery capacity assumed when the device reports none (0.0).
     */
    private static final double DEFAULT_BATTERY_CAPACITY = 1860.0;

    private static final String COLD = "Cold";

    private static final String DEAD = "Dead";

    public static final String GOOD = "Good";

    private static final String OVER_HEAT = "Over Heat";

    private static final String OVER_VOLTAGE = "Over Voltage";

    private static final String UNKNOWN_FAILURE = "Unknown Failure";

    private static final String UNKNOWN = "Unknown";

    /**
     * Source code returned by getSourceOfCharge when the plug extra is missing or is neither AC
     * nor USB, such as wireless or dock.
     */
    private static final int NONE = -1;

    /**
     * These internal codes are the reverse of BatteryManager's plug values (AC is 1 and USB is 2
     * there), so a BatteryStatus source must be compared with these constants, not with
     * BatteryManager's.
     */
    private static final int USB_CHARGING = 0x1;

    private static final int AC_CHARGING = 0x2;

    private static final String BATTERY_LAST_DISCHARGE_TIME = "battery_last_discharge_time";

    private static final String BATTERY_ACTUAL_REMAINING_TIME = "battery_remaining_time";

    private static final String BATTERY_MAX_TIME = "battery_max_time";

    /**
     * Extra key read from the battery intent's bundle; a value of 0 or less, or a missing key,
     * makes calculateChargingTime fall back to the plug-based defaults.
     */
    private static final String CURRENT_NOW = "current_now";

    /**
     * Same key string as BatteryManager.EXTRA_LEVEL, so the bundle read in calculateChargingTime
     * sees the same level that getBatteryPerc uses.
     */
    private static final String BUNDLE_KEY_LEVEL = "level";

    private static final String BUNDLE_KEY_SCALE = "scale";

    private static final String BATTERY_LEVEL = "battery_life";

    /**
     * Average app load added to DEFAULT_LOAD in the discharge estimate; it stays 0 until
     * setAvgLoad is called and takes effect only at the next status change.
     */
    private long mAvgLoad;

    /**
     * Battery status monitor listener
     */
    private OptimizerSingleEventListener<BatteryStatus> mBatteryListener;

    /**
     * Last battery status
     */
    private BatteryStatus mCurrentBatteryStatus;

    /**
     * Remaining battery level
     */
    private float mPercent;

    /**
     * The charge pair is only rewritten while charging and the intent has extras; otherwise it
     * keeps its previous values and still goes into each new BatteryStatus.
     */
    private int mRemainingHoursToCharge = 0;

    private int mRemainingMinutesToCharge = 0;

    /**
     * The discharge pair is only rewritten when not charging and the new estimate is non-zero, so
     * it carries stale values while charging.
     */
    private int mRemainingHoursToDischarge = 0;

    private int mRemainingMinutesToDischarge = 0;

    /**
     * Holds the raw reflected capacity after each getBatteryCapacity call; only
     * calculateRemainingHours replaces a non-positive value with DEFAULT_BATTERY_CAPACITY.
     */
    private double mBatteryCapacity = 0.0;

    /**
     * Degrees taken from the battery intent's temperature extra, or 0 when that extra is missing
     * or not positive.
     */
    private float mCpuTemperature;
    /**
     * Map of battery health
     */
    private static final SimpleArrayMap<Integer, String> BATTERY_HEALTH_MAP = new SimpleArrayMap<>();

    static {
        // Pairs each BatteryManager health code with the same label the switch in getBatteryHealth
        // returns for it.
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_COLD, COLD);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_DEAD, DEAD);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_GOOD, GOOD);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, OVER_VOLTAGE);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_OVERHEAT, OVER_HEAT);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, UNKNOWN_FAILURE);
        BATTERY_HEALTH_MAP.put(BatteryManager.BATTERY_HEALTH_UNKNOWN, UNKNOWN);
    }

    /**
     * Battery monitor broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action in the filter, not only battery-changed, ends up in the same handler.
            handleBatteryStatusChange(intent);
        }
    };


    private Context mContext;

    private PowerManager mPowerManager;

    /**
     * Static, so the values are shared by all BatteryMonitor instances; the discharge timestamp is
     * captured once when the class is loaded.
     */
    private static final SimpleArrayMap<String, Long> BATTERY_LIFE_MAP = new SimpleArrayMap<>();

    static {
        // Of these keys, only BATTERY_MAX_TIME is rewritten afterwards (by getBatteryCapacity) and
        // read back (by getBatteryMaxDrainTime).
        BATTERY_LIFE_MAP.put(BATTERY_LEVEL, 0L);
        BATTERY_LIFE_MAP.put(BATTERY_LAST_DISCHARGE_TIME, System.currentTimeMillis());
        BATTERY_LIFE_MAP.put(BATTERY_ACTUAL_REMAINING_TIME, 0L);
        BATTERY_LIFE_MAP.put(BATTERY_MAX_TIME, 0L);
    }



    BatteryMonitor(@NonNull Context context) {
        mContext = context;
        // Kept for isPowerSaverMode; the context itself is also needed to register and unregister
        // the receiver.
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
    }

    private void handleBatteryStatusChange(Intent intent) {

        // Only ACTION_BATTERY_CHANGED carries the full battery extras, so other actions read the
        // last sticky battery state instead.
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Registering a null receiver does not subscribe; it just returns the current sticky
            // battery intent so the level, status and plug extras are available.
            Intent sticky = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // If no sticky intent exists, the original intent is kept, and a power
            // connect/disconnect action then makes getBatteryPerc reuse the previous status's
            // level.
            if (sticky != null) {
                intent = sticky;
            }
        }

        boolean isCharging = isCharging(intent);
        int sourceOfCharge = getSourceOfCharge(intent);
        // mPercent has to be set before calculateChargingTime, because both the charge and the
        // discharge estimates read it.
        mPercent = getBatteryPerc(intent);
        calculateChargingTime(intent);
        calculateCpuTemperature(intent);

        //build the status
        mCurrentBatteryStatus = new BatteryStatus.Builder().isCharging(isCharging)
                .chargePercentage(mPercent)
                .sourceOfCharge(sourceOfCharge)
                .health(getBatteryHealth(intent))
                .hoursToCharge(mRemainingHoursToCharge)
                .minutesToCharge(mRemainingMinutesToCharge)
                .hoursToDischarge(mRemainingHoursToDischarge)
                .minutesToDischarge(mRemainingMinutesToDischarge)
                .batteryCapacity(mBatteryCapacity)
                .cpuTemperature(mCpuTemperature)
                .build();

        if (mBatteryListener != null) {
            mBatteryListener.onResult(mCurrentBatteryStatus);
        }
    }

    private void calculateCpuTemperature(Intent intent) {
        // The extra is in tenths of a degree, so 312 becomes 31.2; a missing extra gives -1 and,
        // like 0, yields 0.
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        if (temp > 0) {
            mCpuTemperature = (float) temp / 10;
        } else {
            mCpuTemperature = 0f;
        }
    }

    public void startBatteryMonitor(@NonNull OptimizerSingleEventListener<BatteryStatus> batteryListener) {
        //register for battery monitor broadcasts

        mBatteryListener = batteryListener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // registerReceiver returns the current sticky battery-changed intent, which is handled
        // immediately so the listener gets a first status without waiting for a broadcast.
        Intent status = mContext.registerReceiver(broadcastReceiver, intentFilter);
        handleBatteryStatusChange(status);

    }

    public void stopBatteryMonitor() {
        //unregister receiver
        if (mContext != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this must follow a startBatteryMonitor call.
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    private boolean isCharging(Intent intent) {
        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a plugged-in phone at 100% still takes the
        // charge-time path.
        return batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * @param intent argument to get the details of battery status from the context
     * @return the internally defined constant value of the charging source
     */
    private int getSourceOfCharge(Intent intent) {
        // A missing plug extra yields -1, which matches neither plug type and leads to NONE.
        int batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isUsbCharge = batteryPlugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean isAcCharge = batteryPlugged == BatteryManager.BATTERY_PLUGGED_AC;

        int sourceOfCharge = NONE;

        if (isAcCharge) sourceOfCharge = AC_CHARGING;
        else if (isUsbCharge) sourceOfCharge = USB_CHARGING;

        return sourceOfCharge;
    }

    /**
     * To get the Battery level from the intent
     *
     * @param intent battery broadcast intent
     * @return fraction of battery filled
     */

    private float getBatteryPerc(Intent intent) {

        // Power connect/disconnect intents reach here only when the sticky lookup failed; they
        // carry no level, so the previous status's value is returned, which relies on an earlier
        // call having built mCurrentBatteryStatus.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_POWER_CONNECTED) ||
                TextUtils.equals(intent.getAction(), Intent.ACTION_POWER_DISCONNECTED)) {
            return mCurrentBatteryStatus.getChargePercentage();
        }

        int currLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Returns a fraction, not a percentage: level 45 and scale 100 give 0.45; if both extras
        // are missing, -1 / -1 gives 1.0.
        return (float) currLevel / maxLevel;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isPowerSaverMode() {
        // The version check short-circuits, so PowerManager.isPowerSaveMode is never called below
        // Lollipop and the result there is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mPowerManager.isPowerSaveMode();
    }

    /**
     * Estimates the time left to fully charge from the reported (or an assumed) charging current
     * and the battery capacity. When not charging, estimates the remaining discharge time instead.
     */
    private void calculateChargingTime(Intent intent) {
        //calculate the charging time
        boolean isCharging = isCharging(intent);
        // level and scale stay 0 when the intent has no extras; they only feed the small
        // correction in calculateHoursToCharge.
        double chargingTime = 0, level = 0, scale = 0;
        int curr;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            level = bundle.getInt(BUNDLE_KEY_LEVEL);
            scale = bundle.getInt(BUNDLE_KEY_SCALE);
            InternalLogger.debug("battery monitor", "level" + level);
        }
        if (isCharging) {
            if (bundle != null) {
                if (bundle.getInt(CURRENT_NOW) > 0) {
                    curr = bundle.getInt(CURRENT_NOW);
                } else //calculate as per current source of charge
                    if (bundle.getInt(BatteryManager.EXTRA_PLUGGED) == BatteryManager.BATTERY_PLUGGED_AC) {
                        // A missing or non-positive current falls back by plug: AC (plug value 1)
                        // uses 800, USB (plug value 2) uses 400.
                        curr = CURRENT_NOW_DEFAULT_USB;
                    } else if (bundle.getInt(BatteryManager.EXTRA_PLUGGED) == BatteryManager.BATTERY_PLUGGED_USB) {
                        curr = CURRENT_NOW_DEFAULT_AC;
                    } else {
                        // Wireless and dock charging report no current either; they take the lower
                        // fallback.
                        curr = CURRENT_NOW_DEFAULT_AC;
                    }

                // getBatteryCapacity runs the reflective lookup and rewrites mBatteryCapacity and
                // the max drain time each time it is called, here up to three times per event.
                if (getBatteryCapacity() <= 0.0) {
                    // Without a capacity the estimate ignores the current level: 1860 / 400 gives
                    // 4.65 hours whatever the charge is.
                    chargingTime = DEFAULT_BATTERY_CAPACITY / curr;
                } else {
                    // Capacity times the missing fraction, over 70% of the current: capacity 3000,
                    // mPercent 0.45 and current 800 give 3000 * 55 / 100 / 560, about 2.946 hours.
                    chargingTime = (getBatteryCapacity() *
                            (BATTERY_LEVEL_HUNDRED - (mPercent * BATTERY_LEVEL_HUNDRED))) /
                            BATTERY_LEVEL_HUNDRED / (curr * ERROR_PERCENT);
                }

                InternalLogger.debug("Battery monitor", "current" + curr + "chargint time" + chargingTime + "percent" + mPercent + "capacity" + mBatteryCapacity);
                // Passing 0 as the hours default makes results under an hour report 0 hours.
                calculateHoursToCharge(level, scale, chargingTime, 0);
            }
        } else {
            //calculate the remaining hours to reach zero
            calculateRemainingHours();
        }

    }


    /**
     * Method to calculate and framing the "Hours to charge" info
     *
     * @param level            Current Battery Level
     * @param scale            Maximum battery level
     * @param chargingTime     calculated charging hours in numbers
     * @param hoursToChargeMax hours value kept when the result is under an hour
     */
    private void calculateHoursToCharge(double level, double scale, double chargingTime, int hoursToChargeMax) {

        // Converts hours to minutes: 2.946 hours become about 176.8 minutes.
        double minLong = chargingTime * SIXTY_SEC_DIVISOR;

        // Subtracts minLong divided by level times scale; with level 45 and scale 100 that is
        // 176.8 / 4500, about 0.04 minutes, leaving about 176.74.
        minLong = minLong - minLong / (level * scale);

        if (minLong < SIXTY_SEC_DIVISOR) {
            mRemainingMinutesToCharge = (int) minLong;
        } else {
            // Continuing the example, 176.74 minutes split into 2 hours and 56 minutes, the
            // fraction being dropped by the int cast.
            hoursToChargeMax = (int) (minLong / SIXTY_SEC_DIVISOR);
            mRemainingMinutesToCharge = (int) (minLong % SIXTY_SEC_DIVISOR);
        }
        mRemainingHoursToCharge = hoursToChargeMax;
    }

    private void calculateRemainingHours() {
        // Fills mBatteryCapacity, which also goes into the status, so it holds the fallback after
        // a failed read on this path.
        mBatteryCapacity = getBatteryCapacity();
        if (mBatteryCapacity <= 0.0) {
            mBatteryCapacity = DEFAULT_BATTERY_CAPACITY;
        }
        //got the battery capacity

        long minutesToCharge = (int) (mBatteryCapacity * mPercent / (mAvgLoad + DEFAULT_LOAD) * SIXTY_SEC_DIVISOR);

        // Minutes left are capacity times level fraction over the total load, times 60: 3000 *
        // 0.45 / (0 + 200) * 60 = 405 minutes, which gives 6 hours and 45 minutes.
        int remainingHours = (int) (minutesToCharge / SIXTY_SEC_DIVISOR);
        int remainingMins = (int) (minutesToCharge % SIXTY_SEC_DIVISOR);

        // A zero estimate, such as at 0% level, leaves the previous discharge values in place
        // instead of reporting 0:00.
        if ((remainingHours > 0) || (remainingMins > 0)) {
            mRemainingHoursToDischarge = remainingHours;
            mRemainingMinutesToDischarge = remainingMins;
        }
        InternalLogger.debug("remaining hrs mins", mRemainingHoursToDischarge + " " + mRemainingMinutesToDischarge);
    }

    @SuppressLint("PrivateApi")
    private double getBatteryCapacity() {
        double batteryCapacity = 0.0;
        Object mPowerProfile = null;
        try {
            // If construction fails, mPowerProfile stays null, so the invoke below throws and is
            // caught, leaving the capacity at 0.0.
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(mContext);
        } catch (Exception exception) {
            InternalLogger.error(BatteryMonitor.class.getSimpleName(), exception);
        }

        try {
            // Any failure of the lookup or call is logged and leaves batteryCapacity at 0.0, which
            // the callers treat as "no capacity".
            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", new Class[]{String.class})
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            InternalLogger.error(BatteryMonitor.class.getSimpleName(), e.getLocalizedMessage());
        }
        InternalLogger.debug("returning cacpicity", batteryCapacity + "");
        mBatteryCapacity = batteryCapacity;

        // Maximum drain time is capacity over the base load, in milliseconds: 3000 / 200 is 15
        // hours, which is 54,000,000 ms; a failed read stores 0.
        BATTERY_LIFE_MAP.put(BATTERY_MAX_TIME, (long) ((mBatteryCapacity / DEFAULT_LOAD) * 60 * 60 * 1000));

        return batteryCapacity;
    }


    /**
     * To get the battery health from the intent
     *
     * @param intent from the broadcast
     * @return string value of the health
     */
    private String getBatteryHealth(Intent intent) {

        // A missing present flag counts as absent, so the result is "Unknown" without reading the
        // health code.
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        String batteryHealth = UNKNOWN;
        if (present) {
            int healthInt = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // Health codes not listed, including the 0 default for a missing extra, leave the
            // result at "Unknown".
            switch (healthInt){
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = COLD;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = DEAD;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = GOOD;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = OVER_HEAT;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = OVER_VOLTAGE;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    batteryHealth = UNKNOWN_FAILURE;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    batteryHealth = UNKNOWN;
                    break;
            }
        }

        return batteryHealth;
    }

    public long getBatteryMaxDrainTime() {
        // Reads the value stored by the most recent getBatteryCapacity call, 0 until one has run.
        return BATTERY_LIFE_MAP.get(BATTERY_MAX_TIME);
    }

    public float getCpuTemperature() {
        return mCpuTemperature;
    }

    public void setAvgLoad(long avgLoad) {
        // Only read by calculateRemainingHours, so a new load shows up in the next battery event's
        // status.
        mAvgLoad = avgLoad;
    }

    /**
     * Static, so every BatteryMonitor instance reads and writes the same list.
     */
    private static final List<ApplicationInformation> optimisedList = new ArrayList<>();

    public void setOptimisedList(List<ApplicationInformation> list, boolean clear) {
        if (clear) {
            // With clear false, the new entries are appended after the old ones and duplicates are
            // kept.
            optimisedList.clear();
        }
        optimisedList.addAll(list);
    }

    public List<ApplicationInformation> getOptimisedAppsList() {
        // Returns the live list itself, so changes made by the caller affect what later calls see.
        return optimisedList;
    }
}

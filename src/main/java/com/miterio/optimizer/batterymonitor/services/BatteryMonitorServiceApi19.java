/*
 * Keeps a battery-change receiver registered for as long as the service lives. onStartCommand
 * registers the receiver once, guarded by mIsRunning, and returns START_STICKY so the system may
 * recreate the service after killing it. onDestroy unregisters the receiver and clears the flag.
 * When the app's task is removed, onTaskRemoved sets an alarm that starts this same service again
 * about one second later.
 */
package com.miterio.optimizer.batterymonitor.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.miterio.optimizer.batterymonitor.receiver.BatteryLowReceiverApi19;
import com.miterio.optimizer.utils.InternalLogger;

public class BatteryMonitorServiceApi19 extends Service {
    private static final String TAG = "BatteryMonitorServiceApi19";
    /**
     * Delay in milliseconds added to the current elapsed realtime when the restart alarm is set.
     */
    private static final int NEXT_TRIGGER_TIME = 1000;
    private static final int REQUEST_CODE = 1;
    private BatteryLowReceiverApi19 mBroadcastReceiver;
    /**
     * Stops repeated start commands from registering a second receiver; two startService calls in
     * a row still leave exactly one registration.
     */
    private boolean mIsRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        InternalLogger.debug(TAG, "method onStartCommand called of service");
        if (!mIsRunning) {
            registerBroadcastReceiver();
        }
        mIsRunning = true;
        return START_STICKY;
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mBroadcastReceiver = new BatteryLowReceiverApi19();
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        InternalLogger.debug(TAG, "method onTaskRemoved called of service");
        Intent broadCastIntent = new Intent(getApplicationContext(), getClass());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                REQUEST_CODE, broadCastIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        if (alarmService != null) {
            // ELAPSED_REALTIME does not wake the device, so while the device sleeps the restart
            // can run later than one second.
            alarmService.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + NEXT_TRIGGER_TIME,
                    pendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        InternalLogger.debug(TAG, "method onDestroy called of service");
        unregisterReceiver(mBroadcastReceiver);
        mIsRunning = false;
        super.onDestroy();
    }
}

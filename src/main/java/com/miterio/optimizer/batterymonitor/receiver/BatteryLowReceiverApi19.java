/*
 * Relays each battery broadcast it receives as a new broadcast with the app's own action. The new
 * broadcast carries only the "level" extra, or -1 when the incoming intent has none. Incoming
 * intents without an action are logged and then dropped.
 */
package com.miterio.optimizer.batterymonitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miterio.optimizer.utils.InternalLogger;

public class BatteryLowReceiverApi19 extends BroadcastReceiver {
    private static final String TAG = "BatteryLowReceiverApi19";
    private static final String BATTERY_CHANGED = "com.miterio.optimizer.action.BATTERY_CHANGED";
    private static final int DEFAULT_VALUE = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        InternalLogger.debug(TAG, "Battery Broadcast received " + intent.getAction());
        String action = intent.getAction();
        if (action != null) {
            Intent batteryChanged = new Intent(BATTERY_CHANGED);
            batteryChanged.putExtra("level", intent.getIntExtra("level", DEFAULT_VALUE));
            context.sendBroadcast(batteryChanged);
        }
    }


}

package norsavia.core;

import android.content.Context;
import android.content.Intent;

import com.norsavia.AlarmReceiver;

/**
 * An alarm scheduler.
 *
 * Schedules alarms using {@link AlarmReceiver}.
 */
final class RepeatingAlarmScheduler implements IntentHandler {
    /**
     * Despite its name, handle cancels the alarm for the intent.
     */
    @Override
    public void handle(Context context, Intent intent) {
        AlarmReceiver.cancelSpecificAlarm(context, intent);
    }

    /**
     * Schedules a repeating broadcast that first fires at timeOffset.
     */
    @Override
    public boolean handleWindow(Context context, long timeOffset, long period, Intent wrapped) {
        return AlarmReceiver.scheduleRepeatingBroadcast(context, timeOffset, period, wrapped);
    }
}

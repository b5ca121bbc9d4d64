/*
 * Connects the license component to AlarmReceiver. Delayed intents become scheduled broadcasts,
 * handleIntent cancels the alarm that matches the intent, and createIntent builds the
 * license-check action intent that AlarmLicenseHandler reacts to.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;

import com.norsavia.AlarmReceiver;
import com.norsavia.license.LicenseIntentHandler;

final class LicenseCheckScheduler implements LicenseIntentHandler {
    @Override
    public final void handleDelayedIntent(Context context, long delayMillis, Intent intent) {
        AlarmReceiver.scheduleBroadcast(context, delayMillis, intent);
    }

    @Override
    public final void handleIntent(Context context, Intent intent) {
        AlarmReceiver.cancelSpecificAlarm(context, intent);
    }

    @Override
    public final Intent createIntent(Context context) {
        return AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_LICENSE_CHECK");
    }
}

/*
 * Alarm handler that reacts only to the fingerprint-monitor action and asks the
 * FingerprintMonitorImpl singleton to schedule its next run; it ignores every other intent.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.norsavia.AlarmReceiver;


public final class FingerprintAlarmHandler implements AlarmIntentHandler {
    @Override
    public final void handleIntent(@NonNull Context context, @NonNull Intent intent) {
        if ("com.norsavia.ACTION_ALARM_FINGERPRINT_MONITOR".equals(intent.getAction())) {
            FingerprintMonitorImpl fingerprintMonitor = FingerprintMonitorImpl.getInstance();
            // The injector calls init only when the monitor is enabled, so a null instance here
            // means the alarm is dropped.
            if (fingerprintMonitor != null) {
                fingerprintMonitor.scheduleMonitor();
            }
        }
    }
}

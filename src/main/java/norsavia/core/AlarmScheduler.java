package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.norsavia.AlarmReceiver;

public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void scheduleRestart(final Context context, final SettingsStore settingsStore) {
        Intent intent = AlarmReceiver.getIntentAlarmRestart(context);
        // The restart alarm first fires ten minutes (600000 ms) from now and then repeats every
        // ten minutes.
        AlarmReceiver.scheduleAutoRestartAlarm(context,
                System.currentTimeMillis() + 600000,
                600000,
                intent);

        long upTime = SystemClock.elapsedRealtime();
        System.currentTimeMillis();

        boolean isAlarmKilled;
        // A marked restart is registered only after more than ten minutes of uptime. Without a
        // mark, a new mark is set for next time.
        if (settingsStore.isRestartMarked()) {
            if (upTime > 600000) {
                settingsStore.registerRestart();
            }
            isAlarmKilled = false;
        } else {
            isAlarmKilled = true;
        }
        updateAlarmState(settingsStore, isAlarmKilled);
    }

    private static void updateAlarmState(final SettingsStore settingsStore,
                                         final boolean isAutoRemove) {

        // Both clocks are recorded before the single save, so they are persisted together.
        settingsStore.setLastElapsedRealtime(SystemClock.elapsedRealtime());
        settingsStore.setLastCurrentTime(System.currentTimeMillis());

        if (isAutoRemove) {
            settingsStore.markRestart();
        }
        settingsStore.save();
    }

    public static boolean isEnabled() {
        return NorsaViaBase.getInstance().initialized;
    }
}

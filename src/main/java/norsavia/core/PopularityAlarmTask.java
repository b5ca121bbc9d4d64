package norsavia.core;

import android.support.annotation.NonNull;

import com.norsavia.AlarmReceiver;
import com.norsavia.impl.NorsaViaImpl;

/**
 * Toggleable task that cancels the popularity alarm when it is released.
 */
final class PopularityAlarmTask extends ToggleableTask<WlipsScheduler> {

    /**
     * Does nothing; the managed scheduler is built in create().
     */
    public PopularityAlarmTask() {
    }

    @Override
    protected WlipsScheduler create() {
        return new WlipsScheduler(NorsaViaImpl.getInstance().getContext());
    }

    @Override
    protected void release(@NonNull WlipsScheduler state) {
        // Only the scheduler's context is read; the alarm is cancelled through the intent for the
        // popularity alarm action.
        AlarmReceiver.cancelSpecificAlarm(state.context, AlarmReceiver.getIntent(state.context, "com.norsavia.ACTION_ALARM_POPULARITY"));
    }
}

/*
 * Exposes the KSN quality send timing kept in a SettingsStore through SendTimestampStore, and
 * builds the alarm intent for the KSN quality action. Setters only change the store. save forwards
 * to the store's own save.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;

import com.norsavia.AlarmReceiver;

public final class KsnQualityScheduler implements SendTimestampStore {
    private final SettingsStore settings;

    public KsnQualityScheduler(SettingsStore store) {
        settings = store;
    }

    @Override
    public final Intent createIntent(Context context) {
        return AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_KSN_QUALITY");
    }

    @Override
    public final long getLastSendTime() {
        return settings.getKsnQualitySendTime();
    }

    @Override
    public final void setLastSendTime(long sendTime) {
        settings.setKsnQualitySendTime(sendTime);
    }

    @Override
    public final long getRetryDelay() {
        return settings.getKsnQualityRetryDelay();
    }

    @Override
    public final void save() {
        settings.save();
    }
}

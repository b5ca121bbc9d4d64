package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dorrarex.components.statistics.ksnq2.KsnQualitySender;
import com.norsavia.SdkSettings;
import com.norsavia.impl.NorsaViaImpl;
import com.evvania.ksn.locator.ServiceLocator;

/**
 * Registers a {@link NetworkConnectionListener} and schedules its repeating KSN quality alarm.
 */
final class KsnQualityTask extends ToggleableTask<NetworkConnectionListener> {
    @Override
    protected NetworkConnectionListener create() {
        NorsaViaImpl impl = NorsaViaImpl.getInstance();
        SdkSettings settings = SdkSettings.getInstance();
        NetworkConnectionListener result = new NetworkConnectionListener(impl
                .getContext(), new KsnQualitySender(), ServiceLocator.getInstance().nativeHandle, impl
                .getNetworkStateNotifier(), new KsnQualityScheduler(LicenseSettingsStore.getInstance()), settings
                .getKsnQualityStartPeriodMs(), settings.getKsnQualityIntervalMs(), new RepeatingAlarmScheduler());
        // The listener is added before the alarm is scheduled.
        result.networkNotifier.addListener(result);
        Context appContext = result.appContext;
        SendTimestampStore timestampStore = result.timestampStore;
        long nowMillis = System.currentTimeMillis();
        // All times below are wall-clock ms shifted forward by DEBOUNCE_MILLIS; a last send time
        // of 0 or less counts as never sent.
        long correctedNowMillis = NetworkConnectionListener.DEBOUNCE_MILLIS + nowMillis;
        long lastSendTimeMillis = timestampStore.getLastSendTime();
        long lastTimeMillis = lastSendTimeMillis > 0 ? correctedNowMillis - lastSendTimeMillis : 0;
        long lastRetryDelay = correctedNowMillis - timestampStore.getRetryDelay();

        long fireOffsetMillis;
        Intent intent;
        // While inside the startup delay, the alarm fires once the remainder has passed.
        if (lastRetryDelay < result.startupDelayMillis) {
            intent = timestampStore.createIntent(appContext);
            fireOffsetMillis = (result.startupDelayMillis - lastRetryDelay) + (System.currentTimeMillis() + NetworkConnectionListener.DEBOUNCE_MILLIS);
        } else {
            long debouncedLastTimeMillis;
            // Elapsed time is clamped to [0, interval]; a negative value waits a full interval.
            // For example, with a 3,600,000 ms interval, a send 1,000,000 ms ago fires 2,600,000
            // ms later, and a send 5,000,000 ms ago fires now.
            if (lastTimeMillis < 0) {
                debouncedLastTimeMillis = 0;
            } else {
                debouncedLastTimeMillis = lastTimeMillis;
                if (lastTimeMillis > result.intervalMillis) {
                    debouncedLastTimeMillis = result.intervalMillis;
                }
            }
            fireOffsetMillis = (correctedNowMillis + result.intervalMillis) - debouncedLastTimeMillis;
            intent = timestampStore.createIntent(appContext);
        }

        // fireOffsetMillis is an absolute time, not a delay.
        result.intentHandler.handleWindow(appContext, fireOffsetMillis, result.intervalMillis, intent);
        return result;
    }

    @Override
    protected void release(@NonNull NetworkConnectionListener object) {
        NetworkConnectionListener result = object;
        result.networkNotifier.removeListener(result);
        // Cancels by the same createIntent() intent that was scheduled.
        result.intentHandler.handle(result.appContext, result.timestampStore.createIntent(result.appContext));
    }
}

/*
 * Runs one UDS cleanup on the engine channel, records the time, and schedules the next check a
 * full interval away.
 */
package norsavia.core;

import android.content.Context;

final class UdsCleanupTask implements Runnable {
    private Context context;
    private long intervalMs;

    UdsCleanupTask(Context context, long intervalMs) {
        this.context = context;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        ValueStream stream = AntivirusImpl.getInstance().getUdsFacade().service.getChannel();
        // Command 9 starts the cleanup. Its status is read and discarded, so the time is recorded
        // even when the engine reports a failure.
        stream.write(9);
        ValueReader reader = stream.getReader();
        if (reader.readBoolean()) {
            reader.readInt();
        }
        SettingsStore settings = LicenseSettingsStore.getInstance();
        settings.setLastUdsCleanupTime(System.currentTimeMillis());
        settings.save();
        // An elapsed time of 0 makes scheduleCleanup wait the full interval plus 2 seconds.
        UdsCleanupScheduler.scheduleCleanup(this.context, 0, this.intervalMs);
    }
}

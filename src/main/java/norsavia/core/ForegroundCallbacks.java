/*
 * Activity lifecycle callbacks for a ForegroundMonitor. On each activity start and stop they
 * recompute whether the app is in the foreground and store the result in the monitor. While the
 * monitor is registered, they notify its listener of transitions. Start events report only a
 * change to foreground (1), and stop events report only a change to background (0).
 */
package norsavia.core;

import android.app.Activity;

final class ForegroundCallbacks extends ActivityCallbacksBase {
    private ForegroundMonitor monitor;

    private ForegroundCallbacks(ForegroundMonitor foregroundMonitor) {
        super((byte) 0);
        monitor = foregroundMonitor;
    }

    ForegroundCallbacks(ForegroundMonitor foregroundMonitor, byte b) {
        this(foregroundMonitor);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        boolean isInForeground = ForegroundMonitor.isAppInForeground(activity.getApplicationContext());
        int i = isInForeground ? 1 : 0;
        // foregroundState is updated on every event, even while unregistered.
        monitor.foregroundState = i;
        if (monitor.registered) {
            isInForeground = i > 0;
            // Notifies only when the new state is 1 and differs from lastState. For example, with
            // lastState 0, a start that computes 1 sends 1 to the listener and sets lastState to
            // 1. A start that still computes 0 changes nothing.
            if (!(monitor.lastState == i || !isInForeground)) {
                if (monitor.listenerRef != null) {
                    ForegroundListener listener = monitor.listenerRef.get();
                    if (listener != null) {
                        listener.onForegroundChanged(i);
                    }
                }
                // lastState updates even when the listener has been collected, so the transition
                // is not reported again later.
                monitor.lastState = i;
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        boolean isInForeground = ForegroundMonitor.isAppInForeground(activity.getApplicationContext());
        int i = isInForeground ? 1 : 0;
        monitor.foregroundState = i;
        if (monitor.registered) {
            isInForeground = i == 0;
            // Mirrors the start logic: only a change to 0 is reported, so a stop that still finds
            // the app in the foreground is ignored.
            if (!(monitor.lastState == i || !isInForeground)) {
                if (monitor.listenerRef != null) {
                    ForegroundListener listener = monitor.listenerRef.get();
                    if (listener != null) {
                        listener.onForegroundChanged(i);
                    }
                }
                monitor.lastState = i;
            }
        }
    }
}

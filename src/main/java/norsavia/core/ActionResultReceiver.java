package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Set;

/**
 * Takes the pending descriptors for a back or home action result.
 */
final class ActionResultReceiver extends BroadcastReceiver {

    private AccessibilityDispatcher dispatcher;

    ActionResultReceiver(final AccessibilityDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Global actions exist from API 16 (Jelly Bean); other actions are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES".equals(action) ||
                        "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES".equals(action))) {
            final Set<ServiceDescriptor> descriptors;
            synchronized (dispatcher.pendingActions) {
                // Removed under the map's lock, so each result consumes its pending set once.
                descriptors = dispatcher.pendingActions.remove(action);
            }
            if (descriptors != null) {
                for (final ServiceDescriptor sd : descriptors) {
                }
            }
        }
    }
}

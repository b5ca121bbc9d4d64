package norsavia.core;

import android.database.ContentObserver;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Watches the accessibility settings and runs on the main thread through the owner's handler.
 */
final class SettingsObserver extends ContentObserver {

    private AccessibilityDispatcher owner;

    SettingsObserver(final AccessibilityDispatcher owner) {
        super(owner.mainHandler);
        this.owner = owner;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        final boolean wasEnabled = AccessibilityState.isEnabled(owner.state.get());
        final boolean isEnabled = AccessibilityUtils.isServiceEnabled(owner.context, owner.serviceComponentName);
        // Only a change from disabled to enabled starts the connection timeout.
        if (!wasEnabled && isEnabled) {
            owner.scheduleConnectionTimeout();
        }

        owner.setAccessibilityState(isEnabled ? AccessibilityState.Enabled : AccessibilityState.Disabled);
        if (isEnabled) {
            // Temporary handler that waits for the first live event and then removes itself.
            owner.addHandler(AccessibilityHandlerType.Accessibility_Service_Live_Event, new norsavia.core.ConnectionSucceededListener(owner));
        } else {
            owner.removeHandler(AccessibilityHandlerType.Accessibility_Service_Live_Event);
        }
        super.onChange(selfChange);
    }
}

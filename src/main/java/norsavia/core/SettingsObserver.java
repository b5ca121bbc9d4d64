package norsavia.core;

import android.database.ContentObserver;
import android.os.Handler;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Watches the accessibility settings and runs on the main thread through the owner's handler;
 * built with a NotificationAccessImpl it watches the notification access setting instead.
 */
final class SettingsObserver extends ContentObserver {

    private AccessibilityDispatcher owner;
    private NotificationAccessImpl notificationOwner;

    SettingsObserver(final AccessibilityDispatcher owner) {
        super(owner.mainHandler);
        this.owner = owner;
    }

    public SettingsObserver(NotificationAccessImpl owner) {
        // With no Handler, onChange is not posted to the main thread.
        super((Handler)null);
        this.notificationOwner = owner;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        if (notificationOwner != null) {
            super.onChange(selfChange);
            if (this.notificationOwner.listener != null) {
                this.notificationOwner.listener.onNotificationAccessChanged( this.notificationOwner.isEnabled());
            }
            return;
        }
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

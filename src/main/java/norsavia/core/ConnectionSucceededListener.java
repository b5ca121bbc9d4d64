package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Marks the connection as succeeded on the first live event.
 */
final class ConnectionSucceededListener implements norsavia.core.AccessibilityEventListener {
    private AccessibilityDispatcher owner;

    ConnectionSucceededListener(final AccessibilityDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityEvent(final AccessibilityService service, final AccessibilityEvent event) {
        owner.setAccessibilityState(AccessibilityState.ServiceConnectionSucceeded);
        // Removes all handlers of this type, this one included.
        owner.removeHandler(AccessibilityHandlerType.Accessibility_Service_Live_Event);
    }
}

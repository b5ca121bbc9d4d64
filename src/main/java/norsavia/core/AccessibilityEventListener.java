package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Listener for receiving {@code AccessibilityEvent}s coming from {@link AccessibilityService}s.
 */
public interface AccessibilityEventListener {
    /**
     * Invoked on receiving an {@code AccessibilityEvent} from the client
     * {@code AccessibilityService}.
     *
     * @param service a reference to the {@code AccessibilityService} which generated the event.
     * @param event the generated {@code AccessibilityEvent}.
     */
    void onAccessibilityEvent(final AccessibilityService service,
                              final AccessibilityEvent event);
}

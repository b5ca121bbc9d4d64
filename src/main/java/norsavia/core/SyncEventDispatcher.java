package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Calls matching handlers on the thread that delivers the event; the event is neither copied nor
 * recycled here.
 */
final class SyncEventDispatcher implements norsavia.core.AccessibilityEventListener {
    private AccessibilityDispatcher owner;

    SyncEventDispatcher(final AccessibilityDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityEvent(final AccessibilityService service, final AccessibilityEvent event) {
        final List<norsavia.core.HandlerEntry> handlers = owner.handlersByEventType.get(event.getEventType());
        if (handlers != null) {
            for (norsavia.core.HandlerEntry he : handlers) {
                // Null packageNames matches all events; otherwise the event must carry a listed
                // package name.
                if (he.packageNames == null || (event.getPackageName() != null && he.packageNames.contains(event.getPackageName().toString()))) {
                    he.listener.onAccessibilityEvent(service, event);
                }
            }
        }
    }
}

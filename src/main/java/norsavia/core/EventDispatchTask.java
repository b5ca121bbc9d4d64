package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the dispatcher's executor thread for one copied event.
 */
final class EventDispatchTask implements Runnable {
    private AsyncEventDispatcher owner;
    private AccessibilityService service;
    private AccessibilityEvent event;

    EventDispatchTask(final AsyncEventDispatcher owner, final AccessibilityService service, final AccessibilityEvent event) {
        this.owner = owner;
        this.service = service;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            // Types never registered have no bucket, and then no handler runs.
            final CopyOnWriteArrayList<norsavia.core.HandlerEntry> handlers = owner.owner.handlersByEventType.get(event.getEventType());
            if (handlers != null) {
                for (norsavia.core.HandlerEntry he : handlers) {
                    // Null packageNames matches every event; otherwise events without a package
                    // name are skipped.
                    if (he.packageNames == null || (event.getPackageName() != null && he.packageNames.contains(event.getPackageName().toString()))) {
                        he.listener.onAccessibilityEvent(service, event);
                    }
                }
            }
            // Recycles the copy made by AsyncEventDispatcher. An IllegalStateException ends the
            // task quietly before this line runs.
            event.recycle();
        } catch (final IllegalStateException ignored) {
        }
    }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

final class AsyncEventDispatcher implements norsavia.core.AccessibilityEventListener {
    final AccessibilityDispatcher owner;

    AsyncEventDispatcher(final AccessibilityDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityEvent(final AccessibilityService service, final AccessibilityEvent event) {
        // The platform may recycle the event after this callback returns, so a copy is queued;
        // EventDispatchTask recycles it.
        final AccessibilityEvent eventCopy = AccessibilityEvent.obtain(event);
        owner.executor.execute(new EventDispatchTask(this, service, eventCopy));
    }
}

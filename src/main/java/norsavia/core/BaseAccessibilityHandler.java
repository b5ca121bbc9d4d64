package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Maps a package name to its handler. The default event callback ignores every event.
 */
public abstract class BaseAccessibilityHandler implements AccessibilityEventListener {

    public abstract BrowserHandler getHandler(String packageName);

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
    }
}

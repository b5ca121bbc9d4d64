package norsavia.core;

import android.accessibilityservice.AccessibilityService;

/**
 * Wraps a ClickCallback with its service and package name so it can be posted through
 * postWithDelay.
 */
final class CallbackRunnable implements Runnable {
    private ClickCallback callback;
    private AccessibilityService service;
    private String packageName;

    CallbackRunnable(ClickCallback callback, AccessibilityService service, String packageName) {
        this.callback = callback;
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        this.callback.onServiceAction(this.service, this.packageName);
    }
}

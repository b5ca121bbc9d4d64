package norsavia.core;

import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Runs 2000 ms after the service is enabled. If accessibility is still on, it reports
 * ServiceConnectionFailed.
 */
public final class ConnectionTimeoutTask implements Runnable {
    private AccessibilityDispatcher owner;

    ConnectionTimeoutTask(final AccessibilityDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (AccessibilityUtils.isAccessibilityServiceEnabled(owner.context)) {
            owner.setAccessibilityState(AccessibilityState.ServiceConnectionFailed);
        }
    }
}

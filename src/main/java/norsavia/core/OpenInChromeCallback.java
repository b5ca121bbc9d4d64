package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Second step for a pending menu click. It finds the menu_item_text node matching a known entry
 * and clicks its parent, not the text node itself.
 */
final class OpenInChromeCallback implements ClickCallback {
    private BrowserUrlMonitor monitor;

    OpenInChromeCallback(BrowserUrlMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onServiceAction(@NonNull AccessibilityService service, @NonNull String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root != null) {
                // When no text matches, this gets the last menu item.
                AccessibilityNodeInfo openInChromeView = this.monitor.findMatchingNode(root.findAccessibilityNodeInfosByViewId(packageName + ":id/menu_item_text"));
                if (openInChromeView != null) {
                    AccessibilityNodeInfo parent = openInChromeView.getParent();
                    if (parent != null) {
                        parent.performAction(16);
                    }
                }
            }
        }
    }
}

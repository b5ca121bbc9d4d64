package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Second step after the menu button click: clicks button_four in the popup. If that click
 * succeeds, a UrlReadTask runs after the same 250 ms delay.
 */
final class ButtonFourCallback implements ClickCallback {
    private BrowserUrlMonitor monitor;

    ButtonFourCallback(BrowserUrlMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onServiceAction(@NonNull AccessibilityService service, @NonNull String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityNodeInfo popupMenu = service.getRootInActiveWindow();
            if (popupMenu != null) {
                AccessibilityNodeInfo copyAddressButton = AccessibilityUtils.findFirstViewById(popupMenu, packageName + ":id/button_four");
                // 16 is AccessibilityNodeInfo.ACTION_CLICK.
                if (copyAddressButton != null && copyAddressButton.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                    this.monitor.postWithDelay(new UrlReadTask(this.monitor, service, packageName));
                }
            }
        }
    }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.text.TextUtils;

/**
 * Last step: reads page_info_url, presses Back to close the shown view, and reports a non-empty
 * URL with the package's rule. The overlay is always cleared afterwards.
 */
final class UrlReadTask implements Runnable {
    private BrowserUrlMonitor monitor;
    private AccessibilityService service;
    private String packageName;

    UrlReadTask(BrowserUrlMonitor monitor, AccessibilityService service, String packageName) {
        this.monitor = monitor;
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        AccessibilityService service = this.service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String url = AccessibilityUtils.getTextByViewId(service.getRootInActiveWindow(), this.packageName + ":id/page_info_url");
            // Back is pressed only after the text is read, because the view must still be shown
            // while it is read.
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            if (!TextUtils.isEmpty(url)) {
                AppFilterRule rule = this.monitor.registry.getEntry(this.packageName);
                // The URL is stored before the result is reported.
                this.monitor.notifier.rememberUrl(url);
                this.monitor.notifier.detect(rule.defaultResult, rule.strictMatch);
            }
            OverlayManager manager = OverlayManager.getInstance(service);
            // Drops any queued clear and runs it at the front, so the overlay goes away next.
            manager.handler.removeCallbacks(manager.clearTask);
            manager.handler.postAtFrontOfQueue(manager.clearTask);
        }
    }
}

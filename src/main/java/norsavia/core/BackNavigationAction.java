package norsavia.core;

import android.accessibilityservice.AccessibilityService;

final class BackNavigationAction implements AccessibilityServiceListener {
    final String url;
    final Endpoint info;
    final ProgressBarWatcher owner;

    BackNavigationAction(ProgressBarWatcher progressBarWatcher, String url, Endpoint info) {
        this.owner = progressBarWatcher;
        this.url = url;
        this.info = info;
    }

    @Override
    public final void onServiceConnected(AccessibilityService service) {
        // Back is performed first, and the reopen is posted 100 ms later on the main thread,
        // giving the back action time to apply.
        service.performGlobalAction(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK);
        owner.mainHandler.postDelayed(new DelayedRetryTask(this), 100);
    }
}

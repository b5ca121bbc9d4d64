package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.urlfilter.WebAccessEvent;

/**
 * Routes accessibility, web access and blocked-page events to a per-package handler obtained from
 * the router.
 */
public final class UrlFilterController implements AccessibilityEventListener, WebAccessListener, BlockedPageCallback {
    private String currentPackage;
    private final Context context;
    final AccessibilityStateTracker eventNotifier;
    private final AccessibilityChromeWatcher screenMonitor;
    private final BaseAccessibilityHandler browserRouter;

    /**
     * The router class depends on the SDK level: 24 and above, 23, 21 to 22, and 14 to 15. Every
     * other level, including 16 to 20, gets the last branch.
     */
    UrlFilterController(@NonNull Context context, @NonNull PackageRegistry packageRegistry, @NonNull WebAccessProcessor processor, @NonNull AccessibilityChromeWatcher panicRoom, @NonNull AppOptions agentConfig) {
        this.context = context;
        this.screenMonitor = panicRoom;
        BaseAccessibilityHandler asApi21;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            asApi21 = new ChromeAndroidNHandler(context, packageRegistry, processor, agentConfig);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            asApi21 = new ChromeFamilyRouterLegacy(context, packageRegistry, processor, agentConfig);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            asApi21 = new ChromeFamilyRouter(context, packageRegistry, processor, agentConfig);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            asApi21 = new SamsungBrowserRouter(context, packageRegistry, processor, agentConfig);
        } else {
            asApi21 = new BrowserRouter(context, packageRegistry, processor, agentConfig);
        }
        this.browserRouter = asApi21;
        this.eventNotifier = AccessibilityStateTracker.getInstance(context);
        // From here on, the processor holds this object as both its blocked-page callback and its
        // fallback listener.
        processor.blockedPageCallback = this;
        processor.fallbackListener = this;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        int type = event.getEventType();
        // The tracker is refreshed for these two event types before the package check, so the
        // refresh also runs for events without a package name.
        if (type == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            this.eventNotifier.refresh(service);
        }
        CharSequence packageName = event.getPackageName();
        if (packageName != null) {
            // Remembered as the fallback target for onBlocked.
            this.currentPackage = packageName.toString();
            // Dispatch order is the screen monitor, then the router, then the handler for this
            // package.
            this.screenMonitor.onAccessibilityEvent(service, event);
            this.browserRouter.onAccessibilityEvent(service, event);
            this.browserRouter.getHandler(this.currentPackage).onAccessibilityEvent(service, event);
        }
    }

    @Override
    public final void onWebAccess(WebAccessEvent e) {
        Endpoint callerInfo = e.endpoint;
        if (callerInfo != null) {
            this.browserRouter.getHandler(callerInfo.name).onWebAccess(e);
        }
    }

    @Override
    public final void onBlocked(String url, Endpoint callerInfo) {
        String packageName;
        // Without a caller name, the last package seen in accessibility events is used, then a
        // fixed default package name.
        if (callerInfo == null || callerInfo.name == null) {
            packageName = this.currentPackage != null ? this.currentPackage : "com.android.chrome";
        } else {
            packageName = callerInfo.name;
        }
        this.browserRouter.getHandler(packageName).launchUrl(url, callerInfo);
    }
}

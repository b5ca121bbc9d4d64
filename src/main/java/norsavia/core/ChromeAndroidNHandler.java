package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.dorrarex.components.urlfilter.urlblock.strategies.chrome.UrlBlockPageChromeAndroidNStrategy;
import com.dorrarex.components.urlfilter.urlblock.strategies.chrome.UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener;
import com.dorrarex.components.urlfilter.urlblock.strategies.chrome.UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends the three listed packages to a block-page strategy while an accessibility overlay is
 * present. Once a block page is not confirmed, it switches to FocusAccessibilityHandler for the
 * rest of this instance's life.
 */
public final class ChromeAndroidNHandler extends BrowserRouter implements OnPageBlockListener {
    private boolean accessibilityEnabled;

    private final FocusAccessibilityHandler fallbackStrategy;
    private final Set<String> chromePackages = new HashSet<>();
    private BrowserAccessibilityHandler chromeStrategy;
    private RuleInfo pendingPage;

    public ChromeAndroidNHandler(
            @NonNull Context context,
            @NonNull PackageRegistry packageRegistry,
            @NonNull WebAccessProcessor accessHandler,
            @NonNull AppOptions options) {
        super(context, packageRegistry, accessHandler, options);
        chromePackages.add("com.android.chrome");

        chromePackages.add("com.chrome.beta");
        chromePackages.add("com.chrome.dev");
        UrlBlockPageChromeAndroidNStrategy blockStrategy = new UrlBlockPageChromeAndroidNStrategy(context, packageRegistry, accessHandler, options);
        // Registers for block results. resetPendingState clears this again, so the abandoned
        // strategy stops calling back.
        blockStrategy.pageBlockListener = this;
        fallbackStrategy = new FocusAccessibilityHandler(context, packageRegistry, accessHandler, options);
        this.chromeStrategy = blockStrategy;
    }

    private void resetPendingState() {
        if (chromeStrategy instanceof UrlBlockPageChromeAndroidNStrategy) {
            ((UrlBlockPageChromeAndroidNStrategy) chromeStrategy).pageBlockListener = null;
        }
        pendingPage = null;
        chromeStrategy = fallbackStrategy;
    }

    /**
     * Searches the node tree for the host of the pending page's label. pendingPage must be set.
     */
    private boolean hasBlockPageText(AccessibilityNodeInfo eventSource) {
        if (eventSource != null) {
            List<AccessibilityNodeInfo> infos = eventSource
                    .findAccessibilityNodeInfosByText(Uri.parse(pendingPage.label).getAuthority());
            if (infos != null && !infos.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final BrowserHandler getHandler(String packgeName) {
        // accessibilityEnabled is refreshed only when an event arrives, so before the first event
        // every package uses the base router.
        return (accessibilityEnabled && chromePackages.contains(packgeName)) ? chromeStrategy : super.getHandler(packgeName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        accessibilityEnabled = AccessibilityUtils.hasAccessibilityOverlay(service);
        if (accessibilityEnabled) {
            // Only a text-selection-changed event (8192) checks a pending block. The pending page
            // is cleared afterwards either way.
            if (pendingPage != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                // pageCount holds a window id. When the event came from another window, the
                // application window with that id is searched instead.
                if (pendingPage.pageCount != event.getWindowId()) {
                    for (AccessibilityWindowInfo info : AccessibilityUtils.getWindows(service)) {
                        // If no application window has that id, the current strategy is kept.
                        if (info.getType() == AccessibilityWindowInfo.TYPE_APPLICATION && info.getId() == pendingPage.pageCount) {
                            if (!hasBlockPageText(info.getRoot())) {
                                resetPendingState();
                                break;
                            }
                            break;
                        }
                    }
                } else if (!hasBlockPageText(AccessibilityUtils.getEventSource(event))) {
                    resetPendingState();
                }
                pendingPage = null;
            }
        }
    }

    @Override
    public final void onPageBlocked(RuleInfo page, Result result) {
        // A successful block waits for the next selection event to confirm the page. Any other
        // result switches to the fallback immediately.
        if (result == Result.Succeeded) {
            pendingPage = page;
        } else {
            resetPendingState();
        }
    }
}

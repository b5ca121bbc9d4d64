package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.dorrarex.components.urlfilter.WebAccessEvent;

/**
 * \~english Watches browser title bars and custom tabs for opened URLs.
 * \n\n \~russian Отслеживает URL в заголовках браузеров и в пользовательских вкладках.
 */
public class BrowserUrlWatcher extends IntentBrowserHandler {
    private final Handler handler;
    @NonNull public final BrowserUrlMonitor eventDelegate;
    /**
     * One task object is reused for every title-bar change. Its fields are overwritten before each
     * repost, so only the latest URL is ever reported.
     */
    private final PendingUrlTask pendingTask = new PendingUrlTask(this);
    public AccessibilityNodeInfo cachedNode;


    private static final String textViewClassName = TextView.class.getName();

    public BrowserUrlWatcher(Context context, PackageRegistry packageRegistry, WebAccessProcessor webNotifier, AppOptions options) {
        super(context, packageRegistry, webNotifier);
        // The main looper is used so the delayed report runs on the main thread, whichever thread
        // delivers the events.
        handler = new Handler(context.getMainLooper());
        eventDelegate = new BrowserUrlMonitor(context, packageRegistry, webNotifier, options);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void handleTitleBarEvent(AccessibilityEvent event, boolean requireCustomTab) {
        final CharSequence className = event.getClassName();
        final CharSequence packageName = event.getPackageName();
        if (packageName == null || className == null)
            return;
        AccessibilityNodeInfo rootNode = AccessibilityUtils.getEventSource(event);
        if (rootNode == null)
            return;
        final String packageNameStr = packageName.toString();
        final AppFilterRule rule = registry.getEntry(packageNameStr);
        if (rule == null)
            return;

        if (requireCustomTab) {

            Endpoint customTabBrowser = rule.defaultResult;
            boolean isCustomTabEvent = AccessibilityUtils.eventClassContains(event, "CustomTabActivity");

            if (isCustomTabEvent) {
                String closeButtonId = customTabBrowser.name + ":id/close_button";
                AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(event);

                if (eventSource != null) {
                    AccessibilityNodeInfo closeButtonNode = AccessibilityUtils.findFirstViewById(eventSource, closeButtonId);
                    if (closeButtonNode != null)
                        cachedNode = closeButtonNode;
                }
            }
            // A window change that is not a custom tab stops here, after the close-button lookup
            // has run.
            if (!isCustomTabEvent)
                return;
        }
        AccessibilityNodeInfo titleBar = AccessibilityUtils.findFirstViewById(rootNode, rule.resourceName);
        if (titleBar == null || !AccessibilityUtils.classNameContains(titleBar, textViewClassName))
            return;
        // The title_bar text under the rule's package wins when it is a URL. Otherwise the text of
        // the node found by resourceName is used.
        String rawUrl = AccessibilityUtils.getTextByViewId(rootNode, rule.packageName + ":id/title_bar");
        if (rawUrl == null || !AccessibilityUtils.isUrl(rawUrl))
            rawUrl = AccessibilityUtils.getNodeText(titleBar);
        if (rawUrl.isEmpty())
            return;

        pendingTask.url = rawUrl;
        pendingTask.browserConfig = rule;
        // Remove then repost works as a debounce: a burst of changes within 1000 ms gives one
        // report carrying the last URL seen.
        handler.removeCallbacks(pendingTask);
        handler.postDelayed(pendingTask, 1000);
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // The delegate sees every event before any filtering by event type.
        eventDelegate.onAccessibilityEvent(service, event);
        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            handleTitleBarEvent(event, /* requireCustomTab */ true);
        } else if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            handleTitleBarEvent(event, /* requireCustomTab */ false);
        }
    }

    @Override
    public final void onWebAccess(WebAccessEvent event) {
        eventDelegate.awaitingUrlBar = false;
        eventDelegate.reset();
    }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorrarex.components.urlfilter.WebAccessEvent;

import java.util.concurrent.Executors;

/**
 * Shared accessibility handling. Small text edits feed URL detection, and window changes are
 * matched against the rule. Each instance owns a single-thread executor for detection.
 */
public abstract class BrowserHandler implements AccessibilityEventListener, WebAccessListener {

    protected final Context context;
    /**
     * Class name from the previous matched window event for a package with a rule. It is passed to
     * match along with the current one and starts empty.
     */
    protected String lastClassName = "";
    protected final PackageRegistry registry;
    protected final UrlDetector notifier;

    protected BrowserHandler(Context context, PackageRegistry registry, WebAccessProcessor accessHandler) {
        this.registry = registry;
        this.context = context;
        this.notifier = new UrlDetector(accessHandler, Executors.newSingleThreadExecutor());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        boolean shouldParseEvent;
        boolean isTextSelection = false;
        CharSequence className = event.getClassName();
        CharSequence packageName = event.getPackageName();
        if (packageName != null && className != null) {
            final int eventType = event.getEventType();
            final String packageStr = packageName.toString();
            // a text change of at most one character
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED && event.getText() != null && event.getBeforeText() != null) {
                // For example, 3 characters before and 4 after gives 1 and is parsed. A paste
                // going from 3 to 10 gives 7 and is skipped.
                shouldParseEvent = Math.abs(event.getBeforeText().length() - AccessibilityUtils.getEventText(event).length()) <= 1;
            } else {
                shouldParseEvent = false;
            }

            // Selection events (8192) are parsed always below API 18. From API 18, only when the
            // source exists and the selection is collapsed.
            if (!shouldParseEvent && event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(event);
                boolean isSelectionChanged = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && (eventSource == null
                        || eventSource.getTextSelectionEnd() != eventSource.getTextSelectionStart());
                if (!isSelectionChanged) {
                    isTextSelection = true;
                }
                shouldParseEvent = isTextSelection;
            }

            if (shouldParseEvent) {
                // The rule may be null here. handleBrowserEvent ignores a null rule.
                AppFilterRule browserParams = this.registry.getEntry(packageStr);
                handleBrowserEvent(event, browserParams);
            } else if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                AppFilterRule browserParams = registry.getEntry(packageStr);
                if (browserParams != null) {
                    // The version is filled in lazily on the first such event for the package.
                    if (!browserParams.hasVersion()) {
                        this.registry.updateVersion(context.getPackageManager(), packageStr);
                    }
                    String currentClassName = className.toString();
                    Endpoint endpoint = browserParams.match(currentClassName, this.lastClassName);
                    if (endpoint != null) {
                        notifyLaunch(endpoint, browserParams.strictMatch);
                    }
                    // Updated only for packages with a rule, and after matching, so match sees the
                    // previous class.
                    lastClassName = currentClassName;
                }
            }
        }
    }

    protected void handleBrowserEvent(AccessibilityEvent event, AppFilterRule rule) {
        UrlDetector urlDetector = this.notifier;
        if (rule != null) {
            rule.addRewritten(urlDetector.urls, AccessibilityUtils.getEventText(event));
        }
    }

    @Override
    public void onWebAccess(WebAccessEvent event) {
    }

    public abstract void launchUrl(String url, Endpoint endpoint);

    protected void notifyLaunch(Endpoint endpoint, boolean isStrictMatch) {
        notifier.detect(endpoint, isStrictMatch);
    }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * On focus, window-state and scroll events (8, 32, 4096), reads the URL from the second TextView
 * in the window, then runs the base handling.
 */
public class HtcBrowserHandler extends IntentBrowserHandler {

    private static final Set<String> textViewClasses = new HashSet<>(Collections.singletonList("TextView"));

    private final List<AccessibilityNodeInfo> nodeBuffer = new ArrayList<>();

    public HtcBrowserHandler(Context context, PackageRegistry registry, WebAccessProcessor accessHandler) {
        super(context, registry, accessHandler);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        CharSequence className = event.getClassName();
        CharSequence packageName = event.getPackageName();
        if (packageName != null && className != null) {
            AppFilterRule filter = registry.getEntry(packageName.toString());
            if (!(filter == null || (event.getEventType() != 8 && event.getEventType() != 32 && event.getEventType() != 4096))) {
                AccessibilityNodeInfo rootNode;
                // getRootInActiveWindow needs API 16. Older versions walk up from the event
                // source.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootNode = service.getRootInActiveWindow();
                } else {
                    rootNode = AccessibilityUtils.getRootNode(AccessibilityUtils.getEventSource(event));
                }
                AccessibilityUtils.collectNodesByClassNames(nodeBuffer, rootNode, textViewClasses);
                // Index 1 is read, so at least two TextViews are needed. With fewer, nothing is
                // sent.
                if (nodeBuffer.size() > 1) {
                    notifier.setUrl(AccessibilityUtils.getNodeText(nodeBuffer.get(1)));
                    notifyLaunch(filter.defaultResult, filter.strictMatch);
                }
                // Cleared every time so the next event starts with an empty buffer.
                nodeBuffer.clear();
            }
            // Base handling runs for every event that has a package and class, even without a
            // rule.
            super.onAccessibilityEvent(service, event);
        }
    }
}

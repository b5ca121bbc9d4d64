package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads a URL from the messenger's views and notifies detection. retryCount limits the search to 3
 * failed events after a matching screen.
 */
public class FacebookMessengerHandler extends IntentBrowserHandler {

    private static final Set<String> textViewClasses = new HashSet<>(Collections.singletonList("TextView"));

    private final List<AccessibilityNodeInfo> nodeBuffer = new ArrayList<>(2);
    /**
     * A value of 3 means idle. Events are ignored until a class name matches again, which resets
     * the count to 0.
     */
    private volatile int retryCount = 3;

    public FacebookMessengerHandler(Context context, PackageRegistry registry, WebAccessProcessor accessHandler) {
        super(context, registry, accessHandler);
    }

    private boolean tryLaunch(AccessibilityNodeInfo rootNode, AppFilterRule filter, Endpoint endpoint) {
        if (rootNode == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // API 18 and up read the first node with the rule's resource name. Older versions scan
            // every TextView and notify once per node.
            List<AccessibilityNodeInfo> children = rootNode.findAccessibilityNodeInfosByViewId(filter.resourceName);
            if (children == null || children.isEmpty()) {
                return false;
            }
            AccessibilityNodeInfo node = children.get(0);

            notifier.reset();
            notifier.reportUrls(filter, node);

            notifyLaunch(endpoint, filter.strictMatch);
        } else {
            AccessibilityUtils.collectNodesByClassNames(nodeBuffer, rootNode, textViewClasses);
            if (nodeBuffer.isEmpty()) {
                return false;
            }

            for (final AccessibilityNodeInfo node : nodeBuffer) {
                String text = AccessibilityUtils.getNodeText(node);
                notifier.setUrl(text);
                notifyLaunch(endpoint, filter.strictMatch);
            }

            // Cleared after use so the shared buffer is empty for the next call.
            nodeBuffer.clear();
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        CharSequence className = event.getClassName();
        CharSequence packageName = event.getPackageName();
        if (packageName != null && className != null && (event.getEventType() == 32 || event.getEventType() == 2048)) {
            final String packageStr = packageName.toString();
            final AppFilterRule filter = registry.getEntry(packageStr);
            // filter is used without a null check, so this package must have a registry entry.
            if (!filter.hasVersion()) {
                registry.updateVersion(context.getPackageManager(), packageStr);
            }
            final boolean hasAppVersionUpdate = filter.match(className.toString(), "") != null;
            if (hasAppVersionUpdate) {
                retryCount = 0;
            } else if (retryCount >= 3) {
                return;
            }
            final Endpoint endpoint = filter.defaultResult;
            // Tries the event source first, then the active window root. Success in either sets
            // retryCount to 3 and stops further searches.
            if (tryLaunch(AccessibilityUtils.getEventSource(event), filter, endpoint)) {
                retryCount = 3;
            } else if (!tryLaunch(service.getRootInActiveWindow(), filter, endpoint)) {
                // Failing both uses up one retry. After three, events are ignored until the next
                // match.
                retryCount++;
            } else {
                retryCount = 3;
            }
        }
    }

    @Override
    public final void launchUrl(String url, Endpoint endpoint) {
        // Stops the search before the URL is reopened elsewhere.
        retryCount = 3;
        AccessibilityDispatcher.getInstance(context).sendBroadcastAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK");
        try {
            List packageNameSet = registry.collectInstalledPackages(context.getPackageManager());
            Iterator it = packageNameSet.iterator();
            // Opens the URL in the first installed package other than the messenger, in list order.
            while (it.hasNext()) {
                String packageNameTemp = (String) it.next();
                if (!packageNameTemp.equals("com.facebook.orca")) {
                    super.launchUrl(url, registry.getEntry(packageNameTemp).defaultResult);
                    break;
                }
            }
        } catch (IllegalStateException ign) {
        }

    }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

/**
 * Handler for browsers whose address bar is read on content-change and scroll events. It also runs
 * the base handler's focus and window-state logic first.
 */
public final class ContentChangeHandler extends BrowserAccessibilityHandler {
  public ContentChangeHandler(@NonNull Context context, @NonNull PackageRegistry registry,
      @NonNull WebAccessProcessor handler, @NonNull AppOptions options) {
    super(context, registry, handler, options);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent accessibilityEvent) {
    super.onAccessibilityEvent(service, accessibilityEvent);
    CharSequence newClassName = accessibilityEvent.getClassName();
    CharSequence newPackageName = accessibilityEvent.getPackageName();
    if (newPackageName == null || newClassName == null) {
      return;
    }
    int eventType = accessibilityEvent.getEventType();
    String packageName = newPackageName.toString();
    AppFilterRule rule = registry.getEntry(packageName);
    if (rule == null) {
      return;
    }
    if ((eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) || (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED)) {
      // Looks up the installed app version only while the rule still has none, so it happens once
      // per package rather than on every event.
      if (!rule.hasVersion()) {
        registry.updateVersion(context.getPackageManager(), packageName);
      }
      AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(accessibilityEvent);
      if (eventSource != null) {
        AccessibilityWindowInfo windowInfo = eventSource.getWindow();
        if (windowInfo != null) {
          AccessibilityNodeInfo root = windowInfo.getRoot();
          if (root != null) {
            // Searches the whole window from its root, not just the event source. Only the first
            // node with the rule's view id is used.
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(rule.resourceName);
            if (nodes != null && !nodes.isEmpty()) {
              AccessibilityNodeInfo node = nodes.get(0);
              // Only a node without an active text selection is handled
              if (node != null && node.getTextSelectionStart() == node.getTextSelectionEnd()) {
                notifier.reportUrls(rule, node);
              }
            }
          }
        }
      }
      String className = newClassName.toString();
      // Picks the endpoint from the move between the previous class name and this one. A null
      // result means no launch.
      Endpoint endpoint = rule.match(className, lastClassName);

      if (endpoint != null) {
        notifyLaunch(endpoint, rule.strictMatch);
        notifier.reset();
      }

      // Stored after the lookup so that the next content or scroll event sees this class as the
      // previous one. Other event types leave it unchanged.
      lastClassName = className;
    }
  }

  @Override
  public final void launchUrl(String packageName, Endpoint endpoint) {
    super.launchUrl(packageName, endpoint);
  }
}

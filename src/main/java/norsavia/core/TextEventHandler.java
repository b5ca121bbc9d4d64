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
 * Handler for browsers whose address bar is read on accessibility-focus events. Every event still
 * goes through the base handler first.
 */
public final class TextEventHandler extends BrowserAccessibilityHandler {
  public TextEventHandler(@NonNull Context context, @NonNull PackageRegistry registry,
      @NonNull WebAccessProcessor handler, @NonNull AppOptions options) {
    super(context, registry, handler, options);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent accessibilityEvent) {
    super.onAccessibilityEvent(service, accessibilityEvent);
    if (accessibilityEvent.getPackageName() == null) {
      return;
    }
    int eventType = accessibilityEvent.getEventType();
    // Only accessibility-focus events reach the rule lookup. All other types end after the base
    // handler.
    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
      String packageName = accessibilityEvent.getPackageName().toString();
      AppFilterRule rule = registry.getEntry(packageName);

      if (rule == null) {
        return;
      }

      // A missing source, window or root ends handling silently.
      AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(accessibilityEvent);
      if (eventSource != null) {
        AccessibilityWindowInfo windowInfo = eventSource.getWindow();
        if (windowInfo == null) {
          return;
        }
        AccessibilityNodeInfo root = windowInfo.getRoot();
        if (root == null) {
          return;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(rule.resourceName);
        if (nodes != null && !nodes.isEmpty()) {
          // The first match is passed on even while it holds a text selection.
          // ContentChangeHandler skips it in that case.
          AccessibilityNodeInfo node = nodes.get(0);
          if (node == null) {
            return;
          }
          notifier.reportUrls(rule, node);
        }
      }

    }
  }
  @Override
  public final void launchUrl(String packageName, Endpoint endpoint) {
    super.launchUrl(packageName, endpoint);
  }
}

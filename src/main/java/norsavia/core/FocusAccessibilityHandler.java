package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Writes the launched text into the address field, then clicks an entry showing that text.
 * focusedNode and pendingText are shared with main-thread tasks under lock.
 */
public class FocusAccessibilityHandler extends BrowserAccessibilityHandler {
  private static final String TAG = FocusAccessibilityHandler.class.getSimpleName();
  private final Handler handler;
  @Nullable
  private AccessibilityNodeInfo focusedNode;
  private String pendingText = "";
  private final Object lock = new Object();
  private final Runnable focusTask = new FocusTask(this);
  private final Runnable resetTask = new ResetTask(this);

  public FocusAccessibilityHandler(@NonNull Context context, @NonNull PackageRegistry registry,
      @NonNull WebAccessProcessor webAccessHandler, @NonNull AppOptions appOptions) {
    super(context, registry, webAccessHandler, appOptions);
    handler = new Handler(context.getMainLooper());
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  final void clickByPendingText(AccessibilityNodeInfo eventSource) {
    String url = pendingText;
    if (!url.isEmpty() && eventSource != null) {


      // pendingText is read here outside the lock, separately from the url copy.
      List<AccessibilityNodeInfo> nodes = eventSource.findAccessibilityNodeInfosByText(pendingText);

      if (nodes != null) {

        if (nodes.size() >= 2) {

          // Click the parent of the first non-editable node showing the pending text
          for (AccessibilityNodeInfo node : nodes) {
            AccessibilityNodeInfo parent = node.getParent();


            // Editable nodes are skipped, so the address field holding the text itself is never
            // clicked through.
            if (!node.isEditable()) {

              if (parent != null && parent.performAction((AccessibilityNodeInfo.ACTION_CLICK))) {
                synchronized (lock) {
                  focusedNode = null;
                  pendingText = "";
                }
                break;
              }
            }
          }
        }
      }
    }
  }

  void processRoot(AccessibilityNodeInfo root) {
    if (root == null) {


      return;
    }


    String packageName = AccessibilityUtils.getPackageName(root);
    AppFilterRule rule = registry.getEntry(packageName);
    if (rule != null) {
      // focusedNode is also written inside findTargetNode. Neither write takes the lock.
      focusedNode = findTargetNode(root, rule.resourceName);
      if (focusedNode != null) {
        notifyLaunch(rule.defaultResult, rule.strictMatch);
      }
    }
  }

  @Override
  @Nullable
  protected final AccessibilityNodeInfo findTargetNode(AccessibilityNodeInfo nodeInfo, String viewId) {
    // Every base-class lookup updates focusedNode, a null result included.
    focusedNode = super.findTargetNode(nodeInfo, viewId);
    return focusedNode;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public final void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent event) {
    super.onAccessibilityEvent(accessibilityService, event);

    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {

      // Removing before posting debounces a burst of events: focusTask runs once, 2000 ms after
      // the last one.
      handler.removeCallbacks(focusTask);
      handler.postDelayed(focusTask, 2000L);
    }

    AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(event);

    // Runs on every event type, not only the two above.
    clickByPendingText(eventSource);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  protected final void handleBrowserEvent(AccessibilityEvent event, AppFilterRule rule) {

    AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(event);

    if (eventSource != null) {

      // Replaces the base span checks. It only records the node and remembers no text.
      List<AccessibilityNodeInfo> nodes = eventSource.findAccessibilityNodeInfosByViewId(rule.resourceName);

      if (nodes != null && (!nodes.isEmpty())) {

        synchronized (lock) {
          focusedNode = nodes.get(0);
        }
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.N)
  @Override
  public final void launchUrl(String resourceName, Endpoint endpoint) {
    AccessibilityNodeInfo toFocus;
    synchronized (lock) {

      // pendingText is set even when no node is held, so a later clickByPendingText can still
      // click a match.
      pendingText = resourceName;
      toFocus = focusedNode;
    }
    if (toFocus != null) {


      Bundle arguments = new Bundle();
      arguments.putCharSequence(
          AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
          resourceName);
      // The field is focused both before and after the text is set.
      toFocus.performAction(AccessibilityNodeInfo.ACTION_FOCUS);

      toFocus.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
      toFocus.performAction(AccessibilityNodeInfo.ACTION_FOCUS);

      handler.removeCallbacks(resetTask);
      // resetTask fires 500 ms later. Reposting cancels an earlier reset that has not run yet.
      handler.postDelayed(resetTask, 500L);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public final void onStateChanged(@NonNull AccessibilityStateTracker tracker, @NonNull AccessibilityService service) {
    // Mode 1 only. A null root is ignored by processRoot.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && tracker.getMode() == 1) {
      processRoot(service.getRootInActiveWindow());
    }
  }
}

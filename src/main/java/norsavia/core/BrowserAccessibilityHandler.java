package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorrarex.components.urlfilter.WebAccessEvent;

/**
 * Base handler that remembers the text of a browser's address bar and requests a launch through
 * notifyLaunch. It registers for accessibility state changes when constructed.
 */
public class BrowserAccessibilityHandler extends IntentBrowserHandler implements WebAccessListener, StateListener {
  private static final String TAG = BrowserAccessibilityHandler.class.getSimpleName();

  private final BrowserUrlWatcher browserHelper;
  private final UrlTransformer textProcessor;


  public BrowserAccessibilityHandler(@NonNull Context context,
                                     @NonNull PackageRegistry registry,
                                     @NonNull WebAccessProcessor webAccessHandler,
                                     @NonNull AppOptions appOptions) {
    super(context, registry, webAccessHandler);
    // The manufacturer is compared case-insensitively, so "Samsung" and "samsung" both select
    // TokenUrlTransformer.
    textProcessor = Build.MANUFACTURER.equalsIgnoreCase("samsung")
        ? new TokenUrlTransformer() : new IdentityUrlTransformer();
    browserHelper = new BrowserUrlWatcher(context, registry, webAccessHandler, appOptions);
    AccessibilityStateTracker.getInstance(context).addListener(this);
  }

  @Nullable
  private AccessibilityNodeInfo findNodeAndRemember(String viewId) {
    AccessibilityNodeInfo node = AccessibilityNodeFinder.findNodeByName(context, viewId);
    if (node != null) {
      notifier.rememberUrl(AccessibilityUtils.getNodeText(node));
    }
    return node;
  }

  private static <T> boolean hasSpan(SpannableString spans, Class<T> clazz) {
    Object[] spanObjects = spans.getSpans(0, spans.length(), clazz);
    return (spanObjects != null) && (spanObjects.length != 0);
  }



  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Nullable
  protected AccessibilityNodeInfo findTargetNode(AccessibilityNodeInfo info, String viewId) {
    AccessibilityNodeInfo node = AccessibilityUtils.findFirstViewById(info, viewId);
    if (node != null) {
      // Equal bounds mean a caret or no selection, for example -1 and -1 when the node reports
      // none.
      if (node.getTextSelectionEnd() == node.getTextSelectionStart()) {
        CharSequence text = node.getText();
        if (text != null) {
          notifier.rememberUrl(textProcessor.transform(text.toString()));
        }
      }
    }
    return node;
  }

  @Override
  public void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent event) {
    super.onAccessibilityEvent(accessibilityService, event);

    int eventType = event.getEventType();
    CharSequence className = event.getClassName();
    CharSequence packageName = event.getPackageName();

    if (packageName == null || className == null) {
      return;
    }

    String packageStr = packageName.toString();
    // API 18 and above use the watcher and view-id search. Older versions fall back to class names
    // and the node finder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      browserHelper.onAccessibilityEvent(accessibilityService, event);
      AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(event);
      if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
        AppFilterRule rule = registry.getEntry(packageStr);
        if (rule != null && eventSource != null) {
          // Focus events search the active window's root. The event source only has to be
          // non-null.
          AccessibilityNodeInfo rootNode = accessibilityService.getRootInActiveWindow();
          if (rootNode != null) {
            findTargetNode(rootNode, rule.resourceName);
            notifyLaunch(rule.defaultResult, rule.strictMatch);
          }
        }
      } else if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
        AppFilterRule rule = registry.getEntry(packageStr);
        if (rule != null && eventSource != null) {
          Endpoint endpoint = rule.defaultResult;
          // Window-state events search inside the event source rather than the window root.
          findTargetNode(eventSource, rule.resourceName);
          notifyLaunch(endpoint, rule.strictMatch);
        }
      }
    } else {
      if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
        AppFilterRule rule = registry.getEntry(packageStr);
        if (rule != null) {
          String classNameStr = className.toString();
          // The same class name is passed as both current and previous, because this path keeps no
          // previous class.
          Endpoint endpoint = rule.match(classNameStr, classNameStr);
          if (endpoint != null) {
            notifyLaunch(endpoint, rule.strictMatch);
          }
        }
      } else if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
        AppFilterRule rule = registry.getEntry(packageStr);
        if (rule != null) {
          findNodeAndRemember(rule.resourceName);
          notifyLaunch(rule.defaultResult, rule.strictMatch);
        }
      }
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  protected void handleBrowserEvent(AccessibilityEvent event, AppFilterRule rule) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // A null or empty resource name skips the view-id check entirely.
      if (TextUtils.isEmpty(rule.resourceName)) {
        return;
      }
      AccessibilityNodeInfo node = AccessibilityUtils.getEventSource(event);
      if (node != null) {
        String evText = AccessibilityUtils.getEventText(event);
        if (AccessibilityUtils.hasViewId(node, rule.resourceName)) {
          CharSequence text = node.getText();
          boolean isUnderlined = true;
          // Spans are checked only above SDK 26. From 18 to 26 the text is always remembered.
          // isUnderlined stays true only when neither span is present, and true means remember.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Text carrying underline or background spans is not remembered
            if (text instanceof SpannableString) {
              isUnderlined = !hasSpan((SpannableString)text, android.text.style.UnderlineSpan.class) &&
                  !hasSpan((SpannableString)text, android.text.style.BackgroundColorSpan.class);
            }
          }
          if (isUnderlined) {
            // The event's text is remembered here, not the node's text.
            notifier.rememberUrl(evText);
          }
        }
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public final void onWebAccess(WebAccessEvent webAccessEvent) {
    browserHelper.onWebAccess(webAccessEvent);
  }

  @SuppressLint("NewApi")
  @Override
  public void launchUrl(String resourceName, Endpoint endpoint) {
    boolean isLinkClicked = false;

    // The URL bar state is cleared before any click attempt, whether or not a click follows.
    browserHelper.eventDelegate.awaitingUrlBar = false;
    browserHelper.eventDelegate.reset();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (browserHelper.cachedNode != null) {
        // Try clicking the cached node a few times before falling back
        for (int i = 0; i < 5; ++i) {
          isLinkClicked = browserHelper.cachedNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
          if (isLinkClicked) {
            break;
          }
          // At most 5 tries, each failure followed by a 200 ms sleep, so this blocks for up to
          // 1000 ms on the calling thread.
          SystemClock.sleep(200);
        }
        // Cleared after the attempts whether or not a click succeeded, so a later launch never
        // reuses it.
        browserHelper.cachedNode = null;
      }
    }
    // Exactly one launch path runs: the watcher after a successful click, otherwise the base
    // launch.
    if (isLinkClicked) {
      browserHelper.launchUrl(resourceName, endpoint);
    }
    if (!isLinkClicked) {
      super.launchUrl(resourceName, endpoint);
    }
  }

  @Override
  public void onStateChanged(@NonNull AccessibilityStateTracker tracker, @NonNull AccessibilityService service) {
    // Acts only when the tracker mode is 1. Other modes are ignored.
    if (tracker.getMode() == 1) {
      AccessibilityNodeInfo node;
      // getRootInActiveWindow needs API 16. Older versions take the root from the node finder.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        node = service.getRootInActiveWindow();
      } else {
        node = AccessibilityNodeFinder.getRootNode();
      }
      if (node != null) {
        String packageName = AccessibilityUtils.getPackageName(node);
        AppFilterRule rule = registry.getEntry(packageName);
        if (rule != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findTargetNode(node, rule.resourceName);
            notifyLaunch(rule.defaultResult, rule.strictMatch);
          } else {
            findNodeAndRemember(rule.resourceName);
            notifyLaunch(rule.defaultResult, rule.strictMatch);
          }
        }
      }
    }
  }



}

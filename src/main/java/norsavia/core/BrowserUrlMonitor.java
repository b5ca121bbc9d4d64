package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.components.utils.Registry;
import com.dorrarex.components.utils.RegistryFactory;
import com.dorrarex.components.utils.ResourceEntry;
import com.dorrarex.components.utils.StringUtils2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Reads a browser's current page URL by driving its own UI through an accessibility service. It
 * clicks the menu button, then after a delay a callback clicks an entry in the opened menu.
 */
public class BrowserUrlMonitor extends BrowserHandler {
    private static final String webViewClassName;
    private String lastWindowTitle;
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int lastWindowId = -1;
    public volatile boolean awaitingUrlBar;
    private volatile boolean awaitingMenuClick;
    private final Handler mainHandler;
    private final Registry menuItemRegistry;
    @NonNull
    private final AppOptions overlayViewFactory;

    /**
     * Returns the window package's url_bar only if it is a TextView or a close_button is also
     * present. Below API 18 it always returns null.
     */
    private static AccessibilityNodeInfo findUrlBarNode(AccessibilityNodeInfo event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String packageName = AccessibilityUtils.getPackageName(event);
            AccessibilityNodeInfo urlBar = AccessibilityUtils.findFirstViewById(event, packageName + ":id/url_bar");
            if (urlBar != null && (AccessibilityUtils.classNameContains(urlBar, TextView.class.getName()) || AccessibilityUtils.findFirstViewById(event, packageName + ":id/close_button") != null)) {
                return urlBar;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isRelevantEventType(int eventType) {
        // Only window content, window state and window-list changes can show a new page, so other
        // event types never trigger a click.
        return eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                || eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || eventType == AccessibilityEvent.TYPE_WINDOWS_CHANGED;
    }

    private final ResourceEntry[] chromeMenuItems;

    BrowserUrlMonitor(@NonNull Context context, @NonNull PackageRegistry packageRegistry, @NonNull WebAccessProcessor notifier, @NonNull AppOptions appOptions) {
        super(context, packageRegistry, notifier);
        this.chromeMenuItems = new ResourceEntry[]{new ResourceEntry("com.android.chrome", "menu_open_in_product_default"), new ResourceEntry("com.android.chrome", "menu_open_in_chrome"), new ResourceEntry("com.android.chrome", "menu_open_in_product")};
        this.mainHandler = new Handler(context.getMainLooper());
        this.overlayViewFactory = appOptions;
        this.menuItemRegistry = RegistryFactory.create(context);
    }

    /**
     * Drops any pending menu click and unregisters all three menu entries from the registry.
     */
    public final void reset() {
        this.awaitingMenuClick = false;
        for (ResourceEntry unregister : this.chromeMenuItems) {
            this.menuItemRegistry.unregister(unregister);
        }
    }

    /**
     * Does nothing if there is no root, no menu button or the click fails. The callback runs only
     * after a successful click, 250 ms later, on the executor.
     */
    private void clickMenuButton(@NonNull AccessibilityService service, @NonNull String packageName, @NonNull ClickCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root != null) {
                AccessibilityNodeInfo menuButton = AccessibilityUtils.findFirstViewById(root, packageName + ":id/menu_button");
                // 16 is AccessibilityNodeInfo.ACTION_CLICK
                if (menuButton != null && menuButton.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                    postWithDelay(new CallbackRunnable(callback, service, packageName));
                }
            }
        }
    }

    /**
     * The 250 ms delay gives the menu time to open before the callback inspects the window. The
     * main handler only times the delay; the task itself runs on the single-thread executor.
     */
    void postWithDelay(@NonNull Runnable task) {
        this.mainHandler.postDelayed(new ExecutorPostTask(this, task), 250);
    }

    @Override
    public final void launchUrl(String packageName, Endpoint endpoint) {
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // A one-shot request. It is cleared only after the url bar is found and the menu is
        // clicked; otherwise it stays set and the next relevant event retries.
        if (this.awaitingMenuClick && isRelevantEventType(event.getEventType())) {
            boolean clickedMenuItem = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AccessibilityNodeInfo root = service.getRootInActiveWindow();
                if (root != null) {
                    AccessibilityNodeInfo webView = AccessibilityUtils.findNodeByClassName(root, webViewClassName);
                    if (webView != null) {
                        CharSequence windowTitle = webView.getContentDescription() == null ? webView.getText() : webView.getContentDescription();
                        // Acts only when the page title or window id changed since the last
                        // handled page, so repeated content events for one page don't click again.
                        // Both branches share this state.
                        if (this.lastWindowTitle == null || !TextUtils.equals(this.lastWindowTitle, windowTitle) || this.lastWindowId != root.getWindowId()) {
                            this.lastWindowTitle = windowTitle != null ? windowTitle.toString() : null;
                            this.lastWindowId = root.getWindowId();
                            String packageName = AccessibilityUtils.getPackageName(root);
                            AccessibilityNodeInfo urlBar = findUrlBarNode(root);
                            if (urlBar != null) {
                                clickMenuButton(service, packageName, new OpenInChromeCallback(this));
                                clickedMenuItem = true;
                            }
                        }
                    }
                }
            }
            this.awaitingMenuClick = !clickedMenuItem;
        }
        if (this.awaitingUrlBar && isRelevantEventType(event.getEventType())) {
            boolean clickedMenuButton = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AccessibilityNodeInfo root = service.getRootInActiveWindow();
                if (root != null) {
                    AccessibilityNodeInfo webView = AccessibilityUtils.findNodeByClassName(root, webViewClassName);
                    if (webView != null) {
                        CharSequence windowTitle = webView.getContentDescription() == null ? webView.getText() : webView.getContentDescription();
                        if (this.lastWindowTitle == null || !TextUtils.equals(this.lastWindowTitle, windowTitle) || this.lastWindowId != root.getWindowId()) {
                            this.lastWindowTitle = windowTitle != null ? windowTitle.toString() : null;
                            this.lastWindowId = root.getWindowId();
                            String packageName = AccessibilityUtils.getPackageName(root);
                            AccessibilityNodeInfo urlBar = findUrlBarNode(root);
                            if (urlBar != null) {
                                // The overlay is shown before the menu is clicked. Cancelling the
                                // pending clear keeps an earlier read's clear from removing the
                                // new overlay.
                                OverlayManager manager = OverlayManager.getInstance(service);
                                View overlayView = this.overlayViewFactory.createView(service);
                                WindowManager.LayoutParams params = manager.params;
                                manager.handler.removeCallbacks(manager.clearTask);
                                manager.handler.postAtFrontOfQueue(new AddViewTask(manager, overlayView, params));
                                clickMenuButton(service, packageName, new ButtonFourCallback(this));
                                clickedMenuButton = true;
                            }
                        }
                    }
                }
            }
            // Stays set until the menu button was clicked for a found url bar.
            this.awaitingUrlBar = !clickedMenuButton;
        }
    }

    /**
     * Returns the first node whose text matches one of the menu entries. Each entry value is used
     * as a format string with ".*" substituted, then matched as a regex against the whole text. If
     * nothing matches it returns the last node; it returns null only for an empty list.
     */
    AccessibilityNodeInfo findMatchingNode(List<AccessibilityNodeInfo> nodes) {
        for (AccessibilityNodeInfo node : nodes) {
            CharSequence nodeTextSeq = node.getText();
            if (nodeTextSeq != null) {
                String nodeText = nodeTextSeq.toString();
                if (!StringUtils2.isEmpty(nodeText)) {
                    for (ResourceEntry supportKey : this.chromeMenuItems) {
                        String value = supportKey.getValue();
                        if (!StringUtils2.isEmpty(value)) {
                            if (Pattern.matches(String.format(value, ".*"), nodeText)) {
                                return node;
                            }
                        }
                    }
                }
            }
        }
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    static {
        BrowserUrlMonitor.class.getSimpleName();
        webViewClassName = WebView.class.getName();
    }
}

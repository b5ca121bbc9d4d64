/*
 * Tracks which Chrome tab and window the accessibility events come from and uses them when
 * relaunching blocked pages. onAccessibilityEvent takes a tab index from the last character of a
 * tabbed-activity class name and a window id from text-selection or long-click events, then passes
 * every event on to the base handler. notifyLaunch wraps each endpoint in a RuleInfo that carries
 * those two values. launchUrl, when given a RuleInfo, opens the URL through an explicit view
 * intent and reports success or failure to the optional listener.
 */
package com.dorrarex.components.urlfilter.urlblock.strategies.chrome;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityEvent;

import java.util.Locale;

import norsavia.core.AppOptions;
import norsavia.core.BrowserAccessibilityHandler;
import norsavia.core.Endpoint;
import norsavia.core.PackageRegistry;
import norsavia.core.RuleInfo;
import norsavia.core.WebAccessProcessor;

public class UrlBlockPageChromeAndroidNStrategy extends BrowserAccessibilityHandler {
    /**
     * index of tab in chrome activity
     */
    private int tabIndex;
    /**
     * window id of chrome
     */
    private int windowId;

    /**
     * Optional callback that may stay unset, because launchUrl checks it for null before use.
     */
    public OnPageBlockListener pageBlockListener;

    public UrlBlockPageChromeAndroidNStrategy(@NonNull Context context, @NonNull PackageRegistry packageRegistry,
                                              @NonNull WebAccessProcessor webAccessHandler,
                                              @NonNull AppOptions appOptions) {
        super(context, packageRegistry, webAccessHandler, appOptions);
        tabIndex = 1;
        windowId = -1;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent accessibilityEvent) {
        CharSequence className = accessibilityEvent.getClassName();
        int eventType = accessibilityEvent.getEventType();

        if (className != null) {
            String clsName = className.toString();

            String clsNameLowerCase = clsName.toLowerCase(Locale.getDefault());
            // Example: a class name ending in "ChromeTabbedActivity2" gives tab index 2, while one
            // ending in "ChromeTabbedActivity" fails to parse "y" and resets the index to 1.
            if (clsNameLowerCase.contains("chrometabbedactivity")) {
                try {
                    // Set the tab index
                    this.tabIndex = Integer.parseInt(String.valueOf(clsNameLowerCase.charAt(clsName.length() - 1)));
                } catch (NumberFormatException e) {
                    this.tabIndex = 1;
                }
            }
        }

        // Only these two event types update windowId, so other events keep the last value seen.
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED ||
                eventType == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
            // Get the window id
            this.windowId = accessibilityEvent.getWindowId();
        }

        // Runs after both fields are updated, so anything the base handler does for this event
        // sees the new tab index and window id.
        super.onAccessibilityEvent(service, accessibilityEvent);
    }

    @Override
    public final void launchUrl(String url, Endpoint endpoint) {
        // Only RuleInfo endpoints get the explicit intent built here, and every other endpoint
        // goes to the base implementation.
        if (endpoint instanceof RuleInfo) {
            RuleInfo ruleInfo = (RuleInfo) endpoint;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Android requires this flag when an activity is started from a context that is not an
            // Activity, such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), "text/html");
            intent.setClassName(endpoint.name, endpoint.title);
            intent.putExtra("org.chromium.chrome.browser.window_id", ruleInfo.pageIndex);
            intent.putExtra("com.android.browser.application_id", endpoint.name);

            OnPageBlockListener.Result launchResult;
            try {
                // execute the intent
                context.startActivity(intent);
                launchResult = OnPageBlockListener.Result.Succeeded;
                // The label is recorded only after startActivity returns without throwing.
                ruleInfo.label = url;
            } catch (Exception e) {
                // Any exception, such as the named activity class not resolving, is reported as
                // Failed instead of being thrown.
                launchResult = OnPageBlockListener.Result.Failed;
            }

            if (pageBlockListener != null) {
                pageBlockListener.onPageBlocked(ruleInfo, launchResult);
            }
        } else {
            super.launchUrl(url, endpoint);
        }
    }

    @Override
    protected final void notifyLaunch(Endpoint endpoint, boolean isEnabledEndpoint) {
        // Replaces the endpoint with a RuleInfo built from its name and title plus the tabIndex
        // and windowId tracked from events.
        super.notifyLaunch(new RuleInfo(endpoint.name, endpoint.title, tabIndex, windowId), isEnabledEndpoint);
    }

    /**
     * Receives the RuleInfo that launchUrl handled and whether starting the activity succeeded.
     */
    public interface OnPageBlockListener {
        void onPageBlocked(RuleInfo ruleInfo, Result result);

        enum Result {
            Succeeded,
            Failed
        }
    }
}


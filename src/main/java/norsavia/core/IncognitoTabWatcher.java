package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * \~english Opens URLs in a private (secret/incognito) tab for browsers of version 5.4 and later. For the other browsers works in a standard mode.
 * \n\n \~russian Открывает URL в приватной (секретной/инкогнито) вкладке для браузеров версии 5.4 и выше. Для остальных браузеров работает в обычном режиме.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class IncognitoTabWatcher extends IntentBrowserHandler implements StateListener {

	/**
	 * Registers with the shared tracker. Adding the tracker's first listener starts its tracking.
	 */
	public IncognitoTabWatcher(Context context, PackageRegistry packageRegistry, WebAccessProcessor webNotifier) {
		super(context, packageRegistry, webNotifier);
		AccessibilityStateTracker tracker = AccessibilityStateTracker.getInstance(this.context);
		tracker.addListener(this);
	}

	/**
	 * Checks run in a fixed order: browser activity window change, then URL-change events, then
	 * the version gate, then the parent.
	 */
	@Override
	public void onAccessibilityEvent(final AccessibilityService service, AccessibilityEvent event) {
		CharSequence packageName = event.getPackageName();
		if (packageName == null)
			return;
		AppFilterRule rule = registry.getEntry(packageName.toString());
		if (rule == null)
			return;

		// Process window state change of the browser activity
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
				&& AccessibilityUtils.eventClassContains(event, rule.defaultResult.title)) {
			// Launch is reported even when no URL bar node is found, but not when the event has no
			// source. The method returns either way.
			final AccessibilityNodeInfo rootNode = AccessibilityUtils.getEventSource(event);
			if (rootNode != null) {
				AccessibilityNodeInfo urlBarNode = AccessibilityUtils.findFirstViewById(rootNode, rule.resourceName);
				if (urlBarNode != null)
					notifier.rememberUrl(AccessibilityUtils.getNodeText(urlBarNode));
				notifyLaunch(rule.defaultResult, rule.strictMatch);
			}
			return;
		}

		// Process URL change event
		boolean isUrlChangeEvent =
				AccessibilityUtils.eventClassContains(event, "android.widget.TextView") ||
						AccessibilityUtils.eventClassContains(event, "android.widget.LinearLayout") ||
						event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED;
		if (isUrlChangeEvent) {
			// Uses the active window root, not the event source, so the URL bar is found even for
			// events from child views.
			AccessibilityNodeInfo rootNode = service.getRootInActiveWindow();
			if (rootNode != null) {
				String url = AccessibilityUtils.getTextByViewId(rootNode, rule.resourceName);
				boolean isUrl = url != null && AccessibilityUtils.isUrl(url);
				if (isUrl)
					notifier.rememberUrl(url);
			}
			// Only focus events report a launch. TextView and LinearLayout events report the URL
			// alone.
			if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
				notifier.detect(rule.defaultResult, rule.strictMatch);
			}
			return;
		}

		// Browsers at 5.4 or later stop here. Older versions, and rules with no version, fall
		// through to the parent.
		if (rule.version != null && rule.version.compareVersion("5.4") >= 0)
			return;

		// Handle other browser specific events and fallback to parent implementation if necessary
		super.onAccessibilityEvent(service, event);
	}

	@Override
	protected final void handleBrowserEvent(AccessibilityEvent event, AppFilterRule browserConfig) {
		{
			boolean eventTextSelectionChanged = event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED;
			boolean hasUrlBar = AccessibilityUtils.eventClassContains(event, "android.widget.EditText");
			if (eventTextSelectionChanged && hasUrlBar) {
				String url = AccessibilityUtils.getEventText(event);
				boolean isUrlEmpty = TextUtils.isEmpty(url);
				if (!isUrlEmpty)
					notifier.rememberUrl(url);
			}
		}
	}

	/**
	 * Seeded at construction, so a private-tab launch within 2000 ms of creation is dropped.
	 */
	private long lastOpenTimeMs = SystemClock.elapsedRealtime();

	@Override
	public void launchUrl(String url, Endpoint browserConfig) {
		// Browsers at 5.4 or later get a new private tab intent. Others use the parent's launch.
		VersionNumber vn = registry.getEntry(browserConfig.name).version;
		if (vn != null && vn.compareVersion("5.4") >= 0) {
			long t = SystemClock.elapsedRealtime();
			// At most one private tab opens per 2000 ms. A call inside that window is dropped, not
			// delayed, and still skips the parent.
			if (Math.abs(t - lastOpenTimeMs) > 2000) {
				lastOpenTimeMs = t;
				Intent intent = new Intent("com.samsung.android.intent.action.OPEN_NEW_SECRET_TAB");
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse(url), "text/html");
				intent.setClassName(browserConfig.name, browserConfig.title);
				intent.putExtra("com.google.android.apps.chrome.EXTRA_OPEN_NEW_INCOGNITO_TAB", true);
				intent.putExtra("create_new_tab", false);
				intent.putExtra("com.android.browser.application_id", browserConfig.name);
				// Failures such as no matching activity are swallowed, and lastOpenTimeMs stays
				// updated anyway.
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					//ignored
				}
			}
			return;
		}
		super.launchUrl(url, browserConfig);
	}

	/**
	 * The tracker calls this only on a mode change, so a launch is reported on entering mode 1,
	 * for the package owning the active root.
	 */
	@Override
	public final void onStateChanged(@NonNull AccessibilityStateTracker tracker, @NonNull AccessibilityService service) {
		// Mode 1: no input method window is shown
		if (tracker.getMode() != 1) {
			return;
		}
		AccessibilityNodeInfo rootNode = AccessibilityUtils.getActiveRoot(service);
		if (rootNode != null) {
			String packageName = AccessibilityUtils.getPackageName(rootNode);
			AppFilterRule rule = registry.getEntry(packageName);
			if (rule != null) {
				notifyLaunch(rule.defaultResult, rule.strictMatch);
			}
		}
	}
}

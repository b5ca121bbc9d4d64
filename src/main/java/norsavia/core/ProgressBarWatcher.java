package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ProgressBarWatcher extends IncognitoTabWatcher {

	public ProgressBarWatcher(Context context, PackageRegistry packageRegistry, WebAccessProcessor webNotifier, AppOptions options) {
		super(context, packageRegistry, webNotifier);
		// Used by BackNavigationAction to post the delayed reopen.
		mainHandler = new Handler(context.getMainLooper());
	}

	final Handler mainHandler;

	/**
	 * Reaches IncognitoTabWatcher.launchUrl without going through this class's override, which
	 * would register yet another back navigation.
	 */
	void openUrlViaSuper(String url, Endpoint config) {
		super.launchUrl(url, config);
	}

	@Override
	public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
		// The parent's handling runs first for every event.
		super.onAccessibilityEvent(service, event);

		CharSequence packageName = event.getPackageName();
		if (packageName == null)
			return;

		boolean isProgressBarEvent = AccessibilityUtils.eventClassContains(event, "android.widget.ProgressBar");
		if (isProgressBarEvent) {
			AccessibilityNodeInfo rootNode = service.getRootInActiveWindow();
			String packageNameStr = packageName.toString();
			AppFilterRule rule = registry.getEntry(packageNameStr);

			if (rule == null || rootNode == null) {
				return;
			}

			// The URL bar id is fixed and does not depend on the rule. Browsers without this id
			// find no node and return.
			String browserUrlBarResourceId = "com.sec.android.app.sbrowser:id/url_bar_text";
			List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByViewId(browserUrlBarResourceId);
			if (list == null || list.isEmpty())
				return;
			AccessibilityNodeInfo urlNode = list.get(0);
			String url = AccessibilityUtils.getNodeText(urlNode);
			boolean isUrl = AccessibilityUtils.isUrl(url);
			if (!isUrl)
				return;
			RedirectUrlExtractor redirectUrlExtractor;
			// Known redirect wrappers are unwrapped, and nothing is reported when unwrapping
			// yields null. Other URLs are reported as they are.
			redirectUrlExtractor = UrlQueryParser.pickExtractor(url);
			if (redirectUrlExtractor == null) {
				notifier.rememberUrl(url);
				// Wrapping in FallbackPageInfo sends the launch down the back-navigation path in
				// launchUrl.
				notifyLaunch(new FallbackPageInfo(rule.defaultResult), rule.strictMatch);
			} else {
				String urlStr = redirectUrlExtractor.extractRedirectUrl(url);
				if (urlStr != null) {
					notifier.rememberUrl(urlStr);
					notifyLaunch(new FallbackPageInfo(rule.defaultResult), rule.strictMatch);
				}
			}
		}
	}

	@Override
	public final void launchUrl(String url, Endpoint config) {
		// Check whether extra transition needed
		if (config instanceof FallbackPageInfo) {
			AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(context);
			dispatcher.addServiceListener(new BackNavigationAction(this, url, config));
		} else {
			super.launchUrl(url, config);
		}
	}
}

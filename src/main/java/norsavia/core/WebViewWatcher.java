package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public final class WebViewWatcher extends IntentBrowserHandler {

	public WebViewWatcher(Context context, PackageRegistry packageRegistry, WebAccessProcessor webNotifier) {
		super(context, packageRegistry, webNotifier);
	}


	@Override
	public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
		// The parent handles every event before the focus filtering below.
		super.onAccessibilityEvent(service, event);

		switch (event.getEventType()) {
			case AccessibilityEvent.TYPE_VIEW_FOCUSED: {
				CharSequence className = event.getClassName();
				CharSequence packageName = event.getPackageName();
				if (packageName == null || className == null)
					return;

				String className_ = className.toString();
				if (!className_.contains("BrowserWebView"))
					return;

				List<CharSequence> texts = event.getText();
				// At least four text entries are needed. Indices 2 to 4 are scanned, and index 4
				// only when there are five or more. The first URL-like entry wins.
				if (texts.size() < 4)
					return;

				String rawUrl = null;
				for (int i = 2; i <= 4 && i < texts.size(); ++i) {
					CharSequence charSequence = texts.get(i);
					if (charSequence == null)
						continue;
					String val = charSequence.toString();
					if (AccessibilityUtils.isUrl(val)) {
						rawUrl = val;
						break;
					}
				}
				if (rawUrl == null)
					return;

				String packageNameStr = packageName.toString();
				AppFilterRule browserConfig = registry.getEntry(packageNameStr);
				if (browserConfig != null) {
					// Matching uses both the current and the previously focused class name.
					Endpoint endpoint = browserConfig.match(className_, lastClassName);
						if (endpoint != null) {
						notifier.rememberUrl(rawUrl);
						notifyLaunch( endpoint, browserConfig.strictMatch);
					}

				}
				// Updated after every BrowserWebView focus that yielded a URL, even when no rule
				// or endpoint matched. The earlier returns leave it unchanged.
				lastClassName = className_;
			}

		}
	}

}

package norsavia.core;

import android.text.TextUtils;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.StringUtils2;

import java.io.IOException;

/**
 * Handles the fixed callback path that reports a restore request.
 */
public final class RestoreSettingsPage implements RequestHandler {
	private static final String callbackMarker;
	public RestoreListener restoreListener;
	
	static {
		// Derived from a constant string, so the path is the same on every run.
		callbackMarker = StringUtils2.encode(HashUtils.digestString("norsavia-callback-marker", "MD5"));
	}
	
	public static String getCallbackPath() {
		return "/" + RestoreSettingsPage.callbackMarker;
	}

	@Override
	public final AccessibilityCallback handle(final HttpExchange session) throws IOException {
		final String uri = session.getUri();
		if (!uri.startsWith(getCallbackPath())) {
			// WebFilterServer routes only exact matches here, and its catch turns this into a 500.
			throw new IllegalArgumentException("Wrong request uri: " + uri);
		}
		if (this.restoreListener != null) {
			// The listener runs before the response is built.
			this.restoreListener.onRestore();
		}
		return session.respondText(400, "text/html",
				TextUtils.isEmpty(null)
				? "<html><script type='text/javascript'>window.close();</script><body><div style=\"text-align:center;\"><h1>Restore chome browser protection settings.</h1><input onClick=\"window.close()\" type=\"button\" style=\"width:60%; height:64px;\" value=\"Close\"/></div></body></html>"
				: null);
	}
}

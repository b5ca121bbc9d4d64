package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Locale;

/**
 * Remembers the URL shown in a Chrome alert dialog, so a following access to that host can be
 * matched once.
 */
public class AccessibilityChromeWatcher implements Runnable, AccessibilityEventListener {
	private final Handler handler;
	private String pendingAlert;
	private boolean scheduled;
	
	static {
		// Locks below use the class object, so all instances share one lock.
		AccessibilityChromeWatcher.class.getSimpleName();
	}
	
	public AccessibilityChromeWatcher(final Context context) {
		this.handler = new Handler(context.getMainLooper());
	}

	// Depth-first search for the first node whose text looks like a URL.
	private static String findUrlText(final AccessibilityNodeInfo node) {
		if (node == null) {
			return null;
		}
		final CharSequence text = node.getText();
		if (text != null && text.length() != 0 && AccessibilityUtils.isUrl(text.toString())) {
			// Lowercased with the default locale, matching how checkAlert lowercases the host.
			return text.toString().toLowerCase(Locale.getDefault());
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			final String found = findUrlText(node.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean isChromeEvent(final AccessibilityEvent accessibilityEvent) {
		return AccessibilityUtils.eventPackageContains(accessibilityEvent, "com.android.chrome") || AccessibilityUtils.eventPackageContains(accessibilityEvent, "com.chrome.beta");
	}

	/**
	 * At most one reset is pending at a time, and only while an alert is remembered.
	 */
	private void scheduleReset(final int delayMillis) {
		synchronized (AccessibilityChromeWatcher.class) {
			if (this.pendingAlert != null && !this.scheduled) {
				this.handler.postDelayed(this, delayMillis);
				this.scheduled = true;
			}
		}
	}

	@Override
	public void run() {
		synchronized (AccessibilityChromeWatcher.class) {
			this.pendingAlert = null;
			this.scheduled = false;
		}
	}

	@Override
	public final void onAccessibilityEvent(final AccessibilityService accessibilityService, final AccessibilityEvent accessibilityEvent) {
		// Alert dialogs from stable and beta Chrome are read.
		if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
				isChromeEvent(accessibilityEvent) &&
				AccessibilityUtils.eventClassContains(accessibilityEvent, "AlertDialog")) {
			final String alert = findUrlText(AccessibilityUtils.getRootNode(AccessibilityUtils.getEventSource(accessibilityEvent)));
			synchronized (AccessibilityChromeWatcher.class) {
				this.pendingAlert = alert;
			}
			return;
		}
		// Returning to the tab activity clears the remembered alert after 2000 ms.
		if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && isChromeEvent(accessibilityEvent) && AccessibilityUtils.eventClassContains(accessibilityEvent, "ChromeTabbedActivity")) {
			this.scheduleReset(2000);
		}
	}
	
	/**
	 * Matches when the remembered alert text contains the event host. A miss clears the alert at
	 * once; a hit leaves it for the scheduled reset.
	 */
	public final boolean checkAlert(final Event event) {
		final String pendingAlert;
		synchronized (AccessibilityChromeWatcher.class) {
			pendingAlert = this.pendingAlert;
		}
		this.scheduleReset(1000);
		final boolean matches = pendingAlert != null && event != null && pendingAlert.contains(event.host.toLowerCase(Locale.getDefault()));
		if (!matches && this.pendingAlert != null) {
			this.run();
		}
		return matches;
	}
}

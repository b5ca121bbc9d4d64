package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

/**
 * The tracker calls refresh and then reads getMode to detect a change.
 */
public interface WindowModeSource {
	int getMode();
	void refresh(@NonNull AccessibilityService service);
}

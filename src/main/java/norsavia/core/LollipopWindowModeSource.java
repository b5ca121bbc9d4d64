package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

/**
 * \~english Mode source based on the window list: 1 - no input method window, 2 - an input method window is present.
 * \n\n \~russian Источник режима по списку окон: 1 - окна метода ввода нет, 2 - окно метода ввода есть.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class LollipopWindowModeSource implements WindowModeSource {
	/**
	 * Stays 0 until the first refresh, then holds 1 or 2.
	 */
	private int windowType = 0;
	private volatile int cachedWindowIndex;

	LollipopWindowModeSource() {}

	@Override
	public final int getMode() {
		return windowType;
	}

	@Override
	public final void refresh(@NonNull AccessibilityService service) {
		List<AccessibilityWindowInfo> windowList = AccessibilityUtils.getWindows(service);
		// Checking the cached index first skips the full scan while the input method window keeps
		// its position. A stale index falls through to the full scan.
		if (cachedWindowIndex < windowList.size()) {
			if (windowList.get(cachedWindowIndex).getType() == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
				windowType = 2;
				return;
			}
		}
		// No detection at cached index, search full list
		windowType = 1;
		for (int i = 0; i < windowList.size(); ++i) {
			if (windowList.get(i).getType() == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
				cachedWindowIndex = i;
				windowType = 2;
				return;
			}
		}
	}
}

package norsavia.core;

import android.content.Context;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;

final class AppControlHelper
{
	AppControlHelper()
	{
	}

	/**
	 * Removes the App_Control accessibility handler. This class holds no state.
	 */
	public static void unregister(Context context)
	{
		AccessibilityDispatcher.getInstance(context).removeHandler(AccessibilityHandlerType.App_Control);
	}
}

package com.dorrarex.components.accessibility;

public enum AccessibilityState {

	Unknown,
	Enabled,
	Disabled,
	ServiceConnectionFailed,
	ServiceConnectionSucceeded,
	;

	/**
	 * Checks state and returns <b><i>true</i></b> if accessibility enabled,
	 * <b><i>false</i></b> otherwise.
	 *
	 * @param state accessibility state
	 * @return boolean result
	 */
	public static boolean isEnabled(AccessibilityState state) {
		// Only these two states count. Unknown, Disabled, ServiceConnectionFailed and null all
		// give false.
		return (state == Enabled || state == ServiceConnectionSucceeded);
	}

}

package com.norsavia.secureinput.widget;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A keyboard layout: the xml resource of its keys and, or 0, the one shown while shifted.
 */
@PublicAPI
public final class KeyboardLayout {
	private final int keyboardId;
	private final int shiftedKeyboardId;

	public KeyboardLayout(int keyboardId, int shiftedKeyboardId) {
		this.keyboardId = keyboardId;
		this.shiftedKeyboardId = shiftedKeyboardId;
	}

	public int getKeyboardId() {
		return keyboardId;
	}

	public int getShiftedKeyboardId() {
		return shiftedKeyboardId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof KeyboardLayout)) {
			return false;
		}
		KeyboardLayout other = (KeyboardLayout) o;
		return keyboardId == other.keyboardId && shiftedKeyboardId == other.shiftedKeyboardId;
	}

	@Override
	public int hashCode() {
		return 31 * keyboardId + shiftedKeyboardId;
	}
}

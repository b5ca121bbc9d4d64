package norsavia.core;

import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Sizes shared by the rows and keys of a keyboard: the display they are measured against and the
 * defaults read from the keyboard tag.
 */
public class Keyboard {
	int displayWidth;
	int displayHeight;
	int defaultKeyWidth;
	int defaultKeyHeight;
	int defaultHorizontalGap;
	int defaultVerticalGap;

	/**
	 * A dimension is taken as is, a fraction ("10%p") is resolved against base; anything else,
	 * or no value, gives defValue.
	 */
	static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
		TypedValue value = a.peekValue(index);
		if (value == null) {
			return defValue;
		}
		if (value.type == TypedValue.TYPE_DIMENSION) {
			return a.getDimensionPixelOffset(index, defValue);
		}
		if (value.type == TypedValue.TYPE_FRACTION) {
			return Math.round(a.getFraction(index, base, base, defValue));
		}
		return defValue;
	}
}

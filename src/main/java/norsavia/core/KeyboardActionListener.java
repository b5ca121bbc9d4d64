/*
 * Callback for a key press, either plain or carrying an integer code.
 */
package norsavia.core;

public interface KeyboardActionListener {
	void onPressed();
	void onPressedWithCode(int code);
}

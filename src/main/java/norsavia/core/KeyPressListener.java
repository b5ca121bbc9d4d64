/*
 * Receives the key codes that SecureInputManager forwards from the on-screen keyboard.
 */
package norsavia.core;

public interface KeyPressListener {

    void onKey(int code);
}

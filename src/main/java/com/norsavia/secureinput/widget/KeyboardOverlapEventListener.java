package com.norsavia.secureinput.widget;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Observer of the keyboard covering the application's view, set through
 * SecureInputMethodSettings.setKeyboardOverlapEventListener.
 */
@PublicAPI
public interface KeyboardOverlapEventListener {
}

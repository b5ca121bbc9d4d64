package norsavia.core;

import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Interface definition for a callback to be invoked when the accessibility state changed.
 */
public interface AccessibilityStateChangeListener {
    /**
     * Called when the accessibility state changes.
     *
     * @param state The new accessibility state.
     */
    void onAccessibilityStateChanged(AccessibilityState state);
}

package com.norsavia.accessibility;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The API provides methods to work with the Accessibility services. You may acquire an Accessibility instance by calling {@link AccessibilityInstance#getInstance()}.
 */
@PublicAPI
public interface Accessibility {

    /**
     * @return true any of antivirus accessibility services is currently enabled
     */
    boolean isSettingsOn();


    /**
     * Open a system dialog with accessibility settings.
     * See {@link Settings.Secure#ACCESSIBILITY_ENABLED}
     *
     * @throws OpenAccessibilitySettingsException - Settings could not be opened or not found
     */
    void openSettings() throws OpenAccessibilitySettingsException;

    /**
     * Setting up a listener to accessibility settings status changes
     *
     * @param accessibilityStateListener - The listener
     */
    void setStateListener(AccessibilityStateListener accessibilityStateListener);

    /**
     * Information about current state of antivirus accessibility services
     *
     * @return Information about current state of antivirus accessibility services
     */
    AccessibilityStatus getCurrentStatus();


    /**
     * By default on API 26 and higher SDK will handle accessibility events on background thread and on lesser APIs on Main one.
     * Call this method to choose the thread that handles accessibility events for all API levels.
     *
     * @param shouldHandleAccessibilityEventsOnBackgroundThread true to handle accessibility events on background thread for all API levels,
     *                                                          false to handle events on Main thread on all API levels
     */
    void enableHandlingAccessibilityEventsOnBackgroundThread(final boolean shouldHandleAccessibilityEventsOnBackgroundThread);
}

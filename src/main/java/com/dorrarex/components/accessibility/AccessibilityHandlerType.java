package com.dorrarex.components.accessibility;

import android.view.accessibility.AccessibilityEvent;

/**
 * The SDK features that take accessibility events, each with the event types it listens to (the
 * dispatcher files a handler under each bit of {@link #getEvents()}).
 */
public enum AccessibilityHandlerType {
    /** Any event tells that the service is alive. */
    Accessibility_Service_Live_Event(AccessibilityEvent.TYPES_ALL_MASK),
    App_Control(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED),
    Package_Utils(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOWS_CHANGED),
    /** Browsers are read from clicks, focus, text, scrolls and window changes. */
    Url_Filter(AccessibilityEvent.TYPES_ALL_MASK),
    Task_Reputation(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED),
    OverlapStatistics(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

    private final int events;

    AccessibilityHandlerType(int events) {
        this.events = events;
    }

    public int getEvents() {
        return events;
    }
}

package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Tells how an intercepted web access was detected.
 */
@PublicAPI
public enum DetectionMethod {
    /**
     * Detected via log events
     */
    LogEvent,

    /**
     * Detected via an http proxy
     */
    HttpProxy,

    /**
     * Detected via browser history
     */
    BrowserHistory,

    /**
     * Detected via accessibility
     */
    Accessibility
}

package com.dorrarex.components.urlfilter;

/**
 * How a web access was detected. Mapped by ordinal to com.norsavia.webfilter.DetectionMethod, so
 * both list the same constants in the same order.
 */
public enum DetectionMethod {
    LogEvent,
    HttpProxy,
    BrowserHistory,
    Accessibility
}

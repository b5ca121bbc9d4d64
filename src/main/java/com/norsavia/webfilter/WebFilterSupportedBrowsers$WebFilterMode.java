package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * These are the keys of the map returned by WebFilterSupportedBrowsers.getSupportedBrowsers.
 */
@PublicAPI
public enum WebFilterSupportedBrowsers$WebFilterMode {
    /**
     * detecting via bookmarks
     */
    Bookmarks,

    /**
     * detecting via accessibility
     */
    Accessibility,
}

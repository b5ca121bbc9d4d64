/*
 * Reports which browsers each web-filter mode supports by building, on every call, a map from mode
 * to a list of browser entries. Each list comes from BrowserEntry.fromArrays applied to three
 * arrays read from WebFilterEngine.
 */
package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norsavia.core.BrowserEntry;
import norsavia.core.WebFilterEngine;

@PublicAPI
public final class WebFilterSupportedBrowsers {
    private WebFilterSupportedBrowsers() {}

    /**
     * @return a map between work modes and list of supported browsers for each mode
     */
    public static Map<WebFilterMode, List<SupportedBrowserInfo>> getSupportedBrowsers() {
        // A new HashMap is made per call, so callers may change the map itself without affecting
        // later calls; its key order is not defined.
        final Map<WebFilterMode, List<SupportedBrowserInfo>> supportedBrowsers = new HashMap<WebFilterMode, List<SupportedBrowserInfo>>();

        // adding Bookmarks mode
        supportedBrowsers.put(WebFilterMode.Bookmarks, BrowserEntry.fromArrays(WebFilterEngine.copyBrowserPackages(),
                                                                               WebFilterEngine.getChromePackages(),
                                                                               WebFilterEngine.getBrowserPackages()));

        // adding Accessibility mode
        supportedBrowsers.put(WebFilterMode.Accessibility, BrowserEntry.fromArrays(WebFilterEngine.getAllBrowserNames(),
                                                                                   WebFilterEngine.getBlockedResourceNames(),
                                                                                   WebFilterEngine.getBrowserActivityNames()));

        // Always holds exactly two keys, one per WebFilterMode constant.
        return supportedBrowsers;
    }

    /**
     * Keys of the returned map; both constants get an entry.
     */
    @PublicAPI
    public enum WebFilterMode {
        /**
         * detecting via bookmarks
         */
        Bookmarks,

        /**
         * detecting via accessibility
         */
        Accessibility,
    }
}

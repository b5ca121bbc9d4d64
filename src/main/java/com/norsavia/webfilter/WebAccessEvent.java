package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.InputStream;

/**
 * An intercepted web access event.
 */
@PublicAPI
public interface WebAccessEvent {
    /**
     * Get a url or some other data which associated with intercepting event.
     */
    String getUrl();

    /**
     * Tells which DetectionMethod produced this event, so the meaning of getUrl depends on it.
     */
    DetectionMethod getDetectionMethod();

    /**
     * You can use this method to display HTML content of blocking page.
     *
     * @param content html content of blocking page
     */
    void block(InputStream content);
}

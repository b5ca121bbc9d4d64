package com.dorrarex.components.urlfilter;

import java.io.InputStream;

import norsavia.core.Endpoint;

/**
 * A web access seen by the filter. A listener blocks it by handing in the block page, which the
 * filter then serves instead of the page.
 */
public final class WebAccessEvent {
    public final String url;
    public final DetectionMethod detectionMethod;
    public final Endpoint endpoint;
    public volatile InputStream responseStream;

    public WebAccessEvent(String url, DetectionMethod detectionMethod, Endpoint endpoint) {
        this.url = url;
        this.detectionMethod = detectionMethod;
        this.endpoint = endpoint;
    }

    public void block(InputStream content) {
        responseStream = content;
    }
}

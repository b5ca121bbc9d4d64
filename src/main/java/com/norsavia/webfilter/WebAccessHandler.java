package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives each web access the web filter intercepts; a handler blocks it with
 * {@link WebAccessEvent#block(java.io.InputStream)}.
 */
@PublicAPI
public interface WebAccessHandler {

    void onWebAccess(WebAccessEvent event);
}

package com.dorrarex.components.urlfilter;

import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.InputStream;

/**
 * Supplies the page shown in place of a blocked URL.
 */
@PublicAPI
public interface UrlFilterHandler {

    /**
     * @return the block page for the URL, or null to let it pass
     */
    InputStream getBlockPageData(String url, UrlInfo urlInfo);
}

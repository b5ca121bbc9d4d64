package com.norsavia.webfilter;

import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.InputStream;

/**
 * A UrlFilterHandler that receives the checked page as a {@link PageInfo} (categories decoded
 * from the mask) instead of the raw UrlInfo.
 */
@PublicAPI
public interface AdvancedUrlFilterHandler extends UrlFilterHandler {

    InputStream getBlockPageData(String url, PageInfo pageInfo);
}

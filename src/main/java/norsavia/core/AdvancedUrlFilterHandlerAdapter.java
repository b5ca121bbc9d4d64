package norsavia.core;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.norsavia.webfilter.AdvancedUrlFilterHandler;
import com.norsavia.webfilter.PageInfo;

import java.io.InputStream;

/**
 * Only built for handlers that are AdvancedUrlFilterHandler, so the cast in getBlockPageData
 * holds.
 */
final class AdvancedUrlFilterHandlerAdapter implements UrlFilterHandler
{

    private UrlFilterHandler handler;

    AdvancedUrlFilterHandlerAdapter(UrlFilterHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final InputStream getBlockPageData(String url, UrlInfo urlInfo)
    {
        // Decodes the category bit mask into an array. Verdict and extended categories are passed
        // through unchanged.
        UrlCategory[] categories = UrlCategory.getCategoriesArrayByMask(urlInfo.mCategories);
        PageInfo pageInfo = new PageInfo();
        pageInfo.mVerdict = urlInfo.mVerdict;
        pageInfo.mCategories = categories;
        pageInfo.mCategoryExt = urlInfo.mCategoriesExt;
        return ((AdvancedUrlFilterHandler)handler).getBlockPageData(url, pageInfo);
    }
}

package com.norsavia.webfilter;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The result of a page check: the verdict and the page's categories.
 */
@PublicAPI
public final class PageInfo {
    public int mVerdict;
    public UrlCategory[] mCategories;
    public UrlCategoryExt[] mCategoryExt;
}

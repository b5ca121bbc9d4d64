package com.dorrarex.components.urlchecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The result of a URL check: the verdict (1 and 2 mark a URL the filter may block, 2 a bad one),
 * the category bit mask of {@link UrlCategory} and, for extended checks, the extended categories
 * (null otherwise).
 */
@PublicAPI
public final class UrlInfo {
    public int mVerdict;
    public long mCategories;
    public UrlCategoryExt[] mCategoriesExt;

    public UrlInfo(int verdict, long categories, UrlCategoryExt[] categoriesExt) {
        mVerdict = verdict;
        mCategories = categories;
        mCategoriesExt = categoriesExt;
    }
}

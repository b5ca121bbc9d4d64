package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.appcategorizer.AppCategory;

/**
 * A rule of an {@link AppControlList}: a package name, a category, or both. Created by
 * {@link AppControlFactory#createItem(String, AppCategory)}.
 */
@PublicAPI
public interface AppControlItem {

    /**
     * @return application category, or null when the rule matches by package name only.
     */
    AppCategory getCategory();

    /**
     * @return package name, or null when the rule matches by category only.
     */
    String getPackage();
}

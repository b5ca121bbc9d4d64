package com.norsavia.webfilter;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Set;

/**
 * Controls the web filter: on/off, blocked categories, exclusions and proxy settings. Created by
 * {@link WebFilterControlFactory}.
 */
@PublicAPI
public interface WebFilterControl {
    void enable(boolean isEnabled);

    boolean isEnabled();

    void enableExtendedCategories(boolean enable);

    boolean isExtendedCategoriesEnabled();

    void setCategoryEnabled(UrlCategory category);

    void setCategoryEnabled(UrlCategoryExt category);

    void setCategoryDisabled(UrlCategory category);

    void setCategoryDisabled(UrlCategoryExt category);

    void setCategoriesEnabled(UrlCategory[] categories);

    void setCategoriesEnabled(UrlCategoryExt[] categories);

    Set<UrlCategory> getEnabledCategories();

    Set<UrlCategoryExt> getEnabledCategoriesExt();

    void clearCategories();

    void saveCategories();

    void addExclusion(String url);

    void removeExclusion(int index);

    void removeExclusions();

    String getExclusion(int index);

    int getExclusionsCount();

    void saveExclusions();

    void applyApnProxySettings();

    void restoreApnProxySettings();

    void applyWifiProxySettings();

    void restoreWifiProxySettings();

    void setApnProxyPort(int port);

    void setWifiProxyPort(int port);

    boolean isPowerSaveModeIgnored();

    void setPowerSaveModeIgnored(boolean ignored);
}

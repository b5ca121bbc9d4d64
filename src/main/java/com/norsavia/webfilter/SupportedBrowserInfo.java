package com.norsavia.webfilter;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * One browser the web filter supports.
 */
@PublicAPI
public interface SupportedBrowserInfo {
    String getActivityName();

    String getPackageName();

    String getSimpleName();
}

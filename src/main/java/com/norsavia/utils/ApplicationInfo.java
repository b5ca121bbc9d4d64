package com.norsavia.utils;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Provides application's related info.
 */
@PublicAPI
public interface ApplicationInfo {
    /**
     * Get MD5 of application
     *
     * @return MD5 application
     */
    byte[] getApplicationMd5();
}

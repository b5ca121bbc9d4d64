package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Map;

/**
 * Gives the extended listener two maps: applications open now and applications opened before.
 */
@PublicAPI
public interface AppControlApplicationsInfo {

    /**
     * Returns the information about currently opened applications.
     * @return current opened applications information
     */
    Map<String, AppControlApplicationInfo> getCurrentAppsInfo();

    /**
     * Returns the information about previously opened applications.
     * @return previous opened applications information
     */
    Map<String, AppControlApplicationInfo> getPreviousAppsInfo();
}

package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Callback invoked by {@link com.norsavia.appcontrol.AppControl AppControl}.
 * <br>
 */
@PublicAPI
public interface AppControlExtendedListener {

    /**
     * Invoked if the package is not present in any of the lists.
     *
     * @param applicationsInfo already created AppControlApplicationInfo in onAppsOpened method
     * @return category type for the application
     */
    AppControlAction onAbsentInBothLists(AppControlApplicationsInfo applicationsInfo);

    /**
     * Invoked to the customer to block the application that was created AppControlApplicationInfo in onAppsOpened method.
     * <br>
     * Also AppControl can start the blocking intent specified via {@link com.norsavia.appcontrol.AppControl#setBlockingIntent(android.content.Intent) setBlockingIntent}.
     *
     * @return Flag to indicate if you need to stop the application or not.
     *         If you do not stop the application, it will be opened.
     */
    AppControlAction onBlock(AppControlApplicationsInfo applicationsInfo);

    /**
     * Invoked when applications are opened.
     *
     * @param applicationsInfo already created AppControlApplicationInfo
     */
    AppControlAction onAppsOpened(AppControlApplicationsInfo applicationsInfo);
}

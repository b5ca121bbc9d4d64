package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Callback invoked by {@link com.norsavia.appcontrol.AppControl AppControl}.
 * <br>
 * @deprecated use {@link com.norsavia.appcontrol.AppControlExtendedListener AppControlExtendedListener}
 */
@Deprecated
@PublicAPI
public interface AppControlListener {

    /**
     * Invoked to the customer to obtain an action for the application.
     *
     * @param packageName application package name
     * @param appName application name
     *
     * @return category type for the application
     */
    AppControlAction onAbsentInBothLists(String packageName, String appName);

    /**
     * Invoked to the customer to block the application.
     * <br>
     * Also AppControl can start an Activity with Intent specified via {@link com.norsavia.appcontrol.AppControl#setBlockingIntent(android.content.Intent) setBlockingIntent}.
     *
     * @param packageName application package name
     * @param appName application name
     *
     * @return Flag to indicate if you need to stop the application or not.
     *         If you do not stop the application, it will be opened.
     */
    AppControlAction onBlock(String packageName, String appName);

    /**
     * Invoked to the customer to determine whether application was opened.
     *
     * @param packageName application package name
     * @param appName application name
     *
     * @return category type for the application
     */
    AppControlAction onAppOpened(String packageName, String appName);
}

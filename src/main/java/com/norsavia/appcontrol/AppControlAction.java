package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Defines the action that AppControl would take for the application.
 * <br>
 */
@PublicAPI
public enum AppControlAction {
    /**
     * Just allow the application to be opened.
     */
    Allow,

    /**
     * Block the application.
     */
    Block,

    /**
     * Default action.
     */
    Default
}

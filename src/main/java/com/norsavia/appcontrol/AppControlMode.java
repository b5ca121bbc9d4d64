/*
 * Operating modes for AppControl, passed to setMode and returned by getMode.
 */
package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * AppControl operating mode.
 */

@PublicAPI
public enum AppControlMode {
    BlackList,
    WhiteList,
    BothLists
}

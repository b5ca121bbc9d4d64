package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Represents an application info in com.norsavia.appcontrol.AppControl containing information about it.
 */
@PublicAPI
public interface AppControlApplicationInfo {
}

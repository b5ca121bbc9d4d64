package com.norsavia.plugins;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A plugin that {@link PluginManager} lists and finds by name.
 */
@PublicAPI
public interface Plugin {
}

package com.norsavia.plugins;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.List;

/**
 * Plugins can be listed all at once or looked up one at a time by name.
 */
@PublicAPI
public interface PluginManager {
    /**
     * @return List of plugins.
     */
    List<Plugin> getPlugins();

    /**
     * Looks for plugin by name.
     *
     * @param name Plugin name.
     *
     * @return Plugin.
     *
     */
    Plugin getPlugin(String name);
}

/*
 * Immutable pair of a monitored path and its MonitorConstants flags, as listed by
 * Antivirus.getMonitoredDirectories.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Structure which describes item to monitor,
 */
@PublicAPI
public final class MonitorItem {

    private final String path;
    private final int flags;

    public MonitorItem(String path, int flags) {
        this.path = path;
        this.flags = flags;
    }

    public final int getFlags() {
        return flags;
    }

    public final String getPath() {
        return path;
    }
}

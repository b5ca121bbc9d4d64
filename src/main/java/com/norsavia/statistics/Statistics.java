package com.norsavia.statistics;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The entity containing statistics information.
 */
@PublicAPI
public class Statistics {

    private final StatisticsType type;
    private final int version;

    /**
     * Package-private, so only code in this package creates instances; both fields are fixed once
     * constructed.
     */
    Statistics(StatisticsType type, int version) {
        this.type = type;
        this.version = version;
    }

    /**
     * Returns type.
     * @return type
     */
    public StatisticsType getType() {
        return type;
    }

    /**
     * Returns version.
     * @return version
     */
    public int getVersion() {
        return version;
    }
}

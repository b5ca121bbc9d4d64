package com.norsavia.statistics;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * An enumeration containing the type of statistics.
 */
@PublicAPI
public enum StatisticsType {
    /**
     * Each constant needs a matching case in both switches of StatisticsConfigurator, or it is
     * rejected or dropped there.
     */
    APCLOUD,
    FIRMWARE,
    OAS,
    P2P,
    WAV,
    WIFI,
    WLIP,
    WLIPS,
    OVERLAP,
    KSNQ_2,
    FEATURE_USAGE
}

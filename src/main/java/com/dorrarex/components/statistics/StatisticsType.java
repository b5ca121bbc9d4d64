package com.dorrarex.components.statistics;

/**
 * The kinds of statistics the engine can send; mirrored by the SDK's public StatisticsType.
 */
public enum StatisticsType {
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

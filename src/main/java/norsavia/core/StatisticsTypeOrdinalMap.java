package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

/**
 * Maps the ordinals of both statistics type enums to fixed indices used in switches.
 */
public final class StatisticsTypeOrdinalMap {
    public static final int[] componentsStatisticsTypeIndices = new int[StatisticsType.values().length];
    public static final int[] sdkStatisticsTypeIndices;

    static {
        try {
            componentsStatisticsTypeIndices[StatisticsType.APCLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.FIRMWARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.OAS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.P2P.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.WAV.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.WIFI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.WLIP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.WLIPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.OVERLAP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.KSNQ_2.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            componentsStatisticsTypeIndices[StatisticsType.FEATURE_USAGE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        sdkStatisticsTypeIndices = new int[com.norsavia.statistics.StatisticsType.values().length];
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.APCLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.FIRMWARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.OAS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.P2P.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.WAV.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.WIFI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.WLIP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.WLIPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.OVERLAP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.KSNQ_2.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            sdkStatisticsTypeIndices[com.norsavia.statistics.StatisticsType.FEATURE_USAGE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}

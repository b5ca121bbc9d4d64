/*
 * Exposes statistics settings as static calls that forward to the StatisticsController singleton.
 * Each public StatisticsType maps one-to-one, by identical constant name, onto the components
 * library's StatisticsType. enableStatistics and isStatisticsEnabled convert through
 * toComponentType and reject a failed conversion with IllegalArgumentException. getStatistics
 * converts in the other direction and silently drops entries it cannot map. A constant added to
 * either enum therefore needs a case in both switches, or it becomes unusable in one direction.
 */
package com.norsavia.statistics;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.StatisticsController;

/**
 * The special class for configuring statistics.
 */
@PublicAPI
public final class StatisticsConfigurator {

    /**
     * The private constructor and the all-static members mean the class is never instantiated.
     */
    private StatisticsConfigurator() {
    }

    /**
     * Enables the statistics of the selected type.
     *
     * @param statisticsType The type of statistics.
     * @param enabled        True to enable statistics; false to disable it.
     * @return True in case of success.
     */
    public static boolean enableStatistics(final StatisticsType statisticsType, boolean enabled) {
        // toComponentType returns null only when no case matches, so the throw below fires only
        // for a constant missing from its switch.
        final com.dorrarex.components.statistics.StatisticsType componentsType = toComponentType(statisticsType);
        if (componentsType == null) {
            throw new IllegalArgumentException("Wrong statistics type: " + statisticsType);
        }
        // The success flag comes straight from the controller; this method adds no checks of its
        // own.
        return StatisticsController.getInstance().setEnabled(componentsType, enabled);
    }

    /**
     * Returns the list of available statistics.
     *
     * @return The list.
     */
    public static List<Statistics> getStatistics() {
        final StatisticsController statisticsController = StatisticsController.getInstance();
        final List<com.dorrarex.components.statistics.Statistics> allStatistics = statisticsController.getStatistics();
        // The list is presized to the controller's count, but the result can be shorter because
        // unmapped types are skipped.
        List<Statistics> list = new ArrayList<>(allStatistics.size());
        for (com.dorrarex.components.statistics.Statistics statistics : allStatistics) {

            final com.dorrarex.components.statistics.StatisticsType type = statistics.getType();
            StatisticsType sdkType = null;
            // Switching on an enum throws NullPointerException if the controller reports a null
            // type; a type with no case leaves sdkType null.
            switch (type) {
                case APCLOUD:
                    sdkType = StatisticsType.APCLOUD;
                    break;
                case FIRMWARE:
                    sdkType = StatisticsType.FIRMWARE;
                    break;
                case OAS:
                    sdkType = StatisticsType.OAS;
                    break;
                case P2P:
                    sdkType = StatisticsType.P2P;
                    break;
                case WAV:
                    sdkType = StatisticsType.WAV;
                    break;
                case WIFI:
                    sdkType = StatisticsType.WIFI;
                    break;
                case WLIP:
                    sdkType = StatisticsType.WLIP;
                    break;
                case WLIPS:
                    sdkType = StatisticsType.WLIPS;
                    break;
                case OVERLAP:
                    sdkType = StatisticsType.OVERLAP;
                    break;
                case KSNQ_2:
                    sdkType = StatisticsType.KSNQ_2;
                    break;
                case FEATURE_USAGE:
                    sdkType = StatisticsType.FEATURE_USAGE;
                    break;
            }

            // Unlike the enable and query paths, an unmappable type is dropped here rather than
            // raising an exception.
            if (sdkType != null) {
                // The Statistics constructor is package-private, so only this package can build
                // these entries; the version number passes through unchanged.
                list.add(new Statistics(sdkType, statistics.getVersion()));
            }
        }
        return list;
    }

    /**
     * Checks if the statistics of the specified type is enabled
     *
     * @param statisticsType The type of statistics.
     * @return True of false, depending on the statistics state.
     */
    public static boolean isStatisticsEnabled(final StatisticsType statisticsType) {
        final com.dorrarex.components.statistics.StatisticsType componentsType = toComponentType(statisticsType);
        if (componentsType == null) {
            throw new IllegalArgumentException("Wrong statistics type: " + statisticsType);
        }
        return StatisticsController.getInstance().isEnabled(componentsType);
    }

    /**
     * Maps by constant name, so for example StatisticsType.WIFI becomes the components library's
     * WIFI.
     */
    private static com.dorrarex.components.statistics.StatisticsType toComponentType(final StatisticsType statisticsType) {
        com.dorrarex.components.statistics.StatisticsType type = null;
        // A null statisticsType throws NullPointerException here, before the caller's null check
        // is reached.
        switch (statisticsType) {
            case APCLOUD:
                type = com.dorrarex.components.statistics.StatisticsType.APCLOUD;
                break;
            case FIRMWARE:
                type = com.dorrarex.components.statistics.StatisticsType.FIRMWARE;
                break;
            case OAS:
                type = com.dorrarex.components.statistics.StatisticsType.OAS;
                break;
            case P2P:
                type = com.dorrarex.components.statistics.StatisticsType.P2P;
                break;
            case WAV:
                type = com.dorrarex.components.statistics.StatisticsType.WAV;
                break;
            case WIFI:
                type = com.dorrarex.components.statistics.StatisticsType.WIFI;
                break;
            case WLIP:
                type = com.dorrarex.components.statistics.StatisticsType.WLIP;
                break;
            case WLIPS:
                type = com.dorrarex.components.statistics.StatisticsType.WLIPS;
                break;
            case OVERLAP:
                type = com.dorrarex.components.statistics.StatisticsType.OVERLAP;
                break;
            case KSNQ_2:
                type = com.dorrarex.components.statistics.StatisticsType.KSNQ_2;
                break;
            case FEATURE_USAGE:
                type = com.dorrarex.components.statistics.StatisticsType.FEATURE_USAGE;
                break;
        }
        // Null is returned only when the switch has no case for the value.
        return type;
    }

}

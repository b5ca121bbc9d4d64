package com.dorrarex.components.statistics;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Which statistics are enabled for the engine behind a native handle, and the OS version reported
 * with them. Stand-in for the engine-side manager: it keeps the states in this process.
 */
public final class StatisticsManager {
    private static final int STATISTICS_VERSION = 1;
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private final Map<StatisticsType, Boolean> enabled = new EnumMap<>(StatisticsType.class);
    private int[] osVersion;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** "package;versionCode", the form packages are named in statistics. */
    public static String getPackageStringForStatistics(PackageInfo packageInfo) {
        return packageInfo.packageName + ";" + packageInfo.versionCode;
    }

    public synchronized void setOsInfoStatistics(long handle, int major, int minor, int patch) {
        osVersion = new int[]{major, minor, patch};
    }

    /** Every kind the engine knows, enabled or not. */
    public synchronized List<Statistics> getStatistics(long handle) {
        List<Statistics> list = new ArrayList<>();
        for (StatisticsType type : StatisticsType.values()) {
            list.add(new Statistics(type, STATISTICS_VERSION));
        }
        return list;
    }

    /** A kind never switched off counts as enabled. */
    public synchronized boolean isStatisticsEnabled(long handle, StatisticsType type) {
        Boolean state = enabled.get(type);
        return state == null || state;
    }

    public synchronized boolean enableStatistics(long handle, StatisticsType type, boolean enable) {
        enabled.put(type, enable);
        return true;
    }
}

package com.dorrarex.perftools;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief Регистрация профилировщиков SDK и управление ими.
 */
@NotObfuscated
public final class PerformanceConfigurator {

    /**
     * Profiler IDs are SDK_START_ID plus 1 to 6; for example, PROFILE_BASES_INITIALIZATION is
     * 2000001 and PROFILE_MTSCANNER is 2000006.
     */
    public static final Integer PROFILE_BASES_INITIALIZATION;
    public static final Integer PROFILE_BASES_UPDATE;
    public static final Integer PROFILE_ODS_SCAN_FOLDER;
    public static final Integer PROFILE_INIT_ANTIVIRUS;
    public static final Integer PROFILE_INIT_APPLICATION;

    public static final Integer PROFILE_MTSCANNER;

    /**
     * Стартовый ID для регистрации ID профилировщиков SDK.
     */
    private static final Integer SDK_START_ID = 2000000;

    static {
        PROFILE_BASES_INITIALIZATION = SDK_START_ID + 1;
        PROFILE_BASES_UPDATE = SDK_START_ID + 2;
        PROFILE_ODS_SCAN_FOLDER = SDK_START_ID + 3;
        PROFILE_INIT_ANTIVIRUS = SDK_START_ID + 4;
        PROFILE_INIT_APPLICATION = SDK_START_ID + 5;
        PROFILE_MTSCANNER = SDK_START_ID + 6;
    }

    /**
     * Only static members; no instances.
     */
    private PerformanceConfigurator() {
    }

    private static volatile Map<Integer, PerformanceCounter> sProfilers = new HashMap<>();

    /**
     * @brief Зарегистрировать объект для профилировки сегмента кода.
     * @param profilerId Идентификатор профилировщика.
     * @param performanceCounter Инстанс профилировщика для работы.
     */
    public static void registerProfiler(Integer profilerId, PerformanceCounter performanceCounter) {
        // Registering an ID that is already present replaces the previous counter.
        sProfilers.put(profilerId, performanceCounter);
    }

    /**
     * @brief Включить профилирование участка кода.
     * @param profilerId Идентификатор профилировщика.
     */
    public static void enableProfiler(Integer profilerId) {
        // IDs with no registered counter are ignored, both here and in disableProfiler.
        PerformanceCounter profiler = sProfilers.get(profilerId);
        if (profiler != null) {
            profiler.startProfiler();
        }
    }

    /**
     * @brief Выключить профилирование участка кода.
     * @param profilerId Идентификатор профилировщика.
     */
    public static void disableProfiler(Integer profilerId) {
        PerformanceCounter profiler = sProfilers.get(profilerId);
        if (profiler != null) {
            profiler.stopProfiler();
        }
    }
}

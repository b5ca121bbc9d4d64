/*
 * Typed, read-only view over CustomizationConfig that exposes named SDK settings with built-in
 * defaults. init stores the config once, and getInstance throws before that has happened. Each
 * getter reads its key on every call. Numeric getters throw NumberFormatException on non-numeric
 * text.
 */
package com.norsavia;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.license.LicensingScheme;

import java.util.concurrent.TimeUnit;

public final class SdkSettings {

    private static SdkSettings instance;
    private final CustomizationConfig config;

    private SdkSettings(CustomizationConfig config) {
        this.config = config;
    }

    public static void init(CustomizationConfig config) {
        if (instance == null) {
            // Locks on CustomizationConfig.class, the same monitor that CustomizationConfig.init
            // uses.
            synchronized (CustomizationConfig.class) {
                if (instance == null) {
                    instance = new SdkSettings(config);
                }
            }
        }
    }

    public static SdkSettings getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Init was not called");
        }

        return instance;
    }

    public int getProductId() {
        return config.getInt("product_id", 0);
    }

    public String getLocalizationId() {
        return config.getString("localization_id", "en");
    }

    public int getCoreDumpMode() {
        return config.getInt("core_dump_mode", 0);
    }

    public String getKsnProductType() {

        return config.getString("ksn_product_type",
                "safemoney-sdk-android");
    }

    /**
     * Returns 24 when the key is missing or empty.
     */
    public long getGracePeriod() {
        return config.getLong("grace_period", 24);
    }

    /**
     * Returns null when the key is absent, so callers must handle a missing URL.
     */
    public String getAutoUpdateUrl() {
        return config.getString("auto_update_url", null);
    }

    /**
     * The default is 24 hours, which is 86,400,000 ms.
     */
    public long getKsnQualityStartPeriodMs() {
        return config.getLong("ksn_quality_start_period_ms",
                TimeUnit.HOURS.toMillis(24));
    }

    public int getAutoUpdatePeriodInHours() {
        return config.getInt("auto_update_period_in_hours", 24);
    }

    public String getActivationCode() {
        return config.getString("activation_code", "");
    }

    public int getPartnerNumber() {
        return config.getInt("partner_number", 0);
    }

    /**
     * true only for "on" or "yes" in any letter case.
     */
    public boolean isKsnQualityStatisticEnabled() {
        return config.getBoolean("ksn_quality_statistic_enabled", false);
    }

    /**
     * The default is a semicolon-separated list of component ids.
     */
    public String getUpdaterComponentsIdAll() {
        return config.getString("updater_components_id_all",
                "KSNM;KMSH2;SMH2;APUM;Updater;SDKM4");
    }

    public long getKsnQualityIntervalMs() {
        return config.getLong("ksn_quality_interval_ms",
                TimeUnit.HOURS.toMillis(24));
    }

    /**
     * Matching ignores letter case, so "PER-USER" gives PerUser. An empty or missing value gives
     * PerDevice, and any other text, such as "per-seat", throws IllegalArgumentException.
     */
    public LicensingScheme getLicensingScheme() {
        String licensingScheme = config.getString("licensing_scheme", "");

        if (config.equalsNoCase("per-device", licensingScheme)) {
            return LicensingScheme.PerDevice;
        }

        if (config.equalsNoCase("per-user", licensingScheme)) {
            return LicensingScheme.PerUser;
        }

        if (!StringUtils2.isNullOrEmpty(licensingScheme)) {
            throw new IllegalArgumentException("Wrong licensing scheme: "
                    + licensingScheme);
        }

        // return default value
        return LicensingScheme.PerDevice;
    }

    public String getAutoUpdateComponentsId() {
        return config.getString("auto_update_components_id",
                "KSNM");
    }

    public int getApplicationId() {
        return config.getInt("application_id", 0);
    }

    public long getUpdateTicketPeriod() {
        return config.getLong("update_ticket_period", 24);
    }
}

/*
 * Typed getters over a CustomizationConfig, each reading one key and falling back to a fixed
 * default when the key is absent. The process-wide object is reached through getInstance once the
 * public static instance field has been set.
 */
package norsavia.core;

import java.util.concurrent.TimeUnit;

public final class AppPreferences
{

    public static AppPreferences instance;

    public final com.norsavia.CustomizationConfig preferences;

    public AppPreferences(com.norsavia.CustomizationConfig preferences) {
        this.preferences = preferences;
    }

    public static AppPreferences getInstance()
    {
        // Nothing in this class assigns instance, so it must be set elsewhere first or every call
        // throws.
        if (AppPreferences.instance == null)
        {
            throw new IllegalStateException("Init was not called");
        }
        else
        {
            return AppPreferences.instance;
        }
    }

    public final boolean isFilePopularityStatisticEnabled()
    {
        return this.preferences.getBoolean("file_popularity_statistic_enabled", false);
    }

    public final boolean isAutoRestartAlarmEnabled()
    {
        return this.preferences.getBoolean("auto_restart_alarm_enabled", true);
    }

    public final String getUpdaterComponentsIdAv()
    {
        // The default is a semicolon-separated list of component IDs; the getter returns it
        // unparsed.
        return this.preferences.getString("updater_components_id_av", "KSNM;KMSH2;SMH2;Updater;SDKM4");
    }

    public final boolean isApcloudStatisticEnabled()
    {
        return this.preferences.getBoolean("apcloud_statistic_enabled", false);
    }

    public final boolean isScanSelfRootEnabled()
    {
        return this.preferences.getBoolean("scan_self_root_enabled", false);
    }

    public final long getFilePopularityStatisticSendTimeMs()
    {
        // The millisecond key wins when present; otherwise the hour-valued key is converted, e.g.
        // a stored 12 gives 43,200,000 ms and neither key gives 24 h, 86,400,000 ms.
        return this.preferences.has("file_popularity_statistic_send_time_ms")?this.preferences.getLong("file_popularity_statistic_send_time_ms", TimeUnit.HOURS.toMillis(24L)):TimeUnit.HOURS.toMillis((long)this.preferences.getInt("file_popularity_statistic_send_time", 24));
    }

    public final String getUpdaterComponentsIdFin()
    {
        return this.preferences.getString("updater_components_id_fin", "KSNM;APUM;Updater;SDKM4");
    }

    public final boolean isWavStatisticEnabled()
    {
        return this.preferences.getBoolean("wav_statistic_enabled", false);
    }
}

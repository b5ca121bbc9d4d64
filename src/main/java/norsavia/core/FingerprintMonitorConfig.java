/*
 * Process-wide holder for the CustomizationConfig used by the fingerprint monitor;
 * FingerprintMonitorInjector assigns it, and it is read for the monitor interval.
 */
package norsavia.core;

import com.norsavia.CustomizationConfig;

import java.util.concurrent.TimeUnit;

public final class FingerprintMonitorConfig {
    static FingerprintMonitorConfig instance;
    final CustomizationConfig preferences;

    FingerprintMonitorConfig(CustomizationConfig config) {
        this.preferences = config;
    }

    public static FingerprintMonitorConfig getInstance() {
        FingerprintMonitorConfig configCheck = instance;
        // Throws until the injector has assigned instance, so callers must run after the
        // injector's handle.
        if (configCheck == null) {
            throw new IllegalStateException("Init was not called");
        }
        return configCheck;
    }

    public final long getMonitorIntervalMs() {
        // With no stored value, this falls back to 24 hours, which is 86,400,000 ms.
        return this.preferences.getLong("fingerprint_monitor_interval_ms", TimeUnit.HOURS.toMillis(24L));
    }
}

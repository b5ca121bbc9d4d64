/*
 * Module handler that stores the first CustomizationConfig it receives in FingerprintMonitorConfig
 * and starts the fingerprint monitor only when that config enables it.
 */
package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norsavia.CustomizationConfig;

import java.io.File;


public final class FingerprintMonitorInjector implements SdkModuleHandler {
    @Override
    public final void handle(@NonNull Context context, @NonNull CustomizationConfig customizationConfig, int flags, @NonNull File filesDir) {
        // Double-checked locking on CustomizationConfig.class creates the config once; later calls
        // that pass a different config keep the first one.
        if (FingerprintMonitorConfig.instance == null) {
            synchronized (CustomizationConfig.class) {
                if (FingerprintMonitorConfig.instance == null) {
                    FingerprintMonitorConfig.instance = new FingerprintMonitorConfig(customizationConfig);
                }
            }
        }
        // The flag defaults to false, so a config without the key leaves the monitor off.
        if (FingerprintMonitorConfig.getInstance().preferences.getBoolean("fingerprint_monitor_enabled", false)) {
            FingerprintMonitorImpl.init(context);
        }
    }
}

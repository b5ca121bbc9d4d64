package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;


import com.norsavia.CustomizationConfig;

public interface SdkModuleHandler {
    /**
     * Called once for each startNotifiers call, in list order, with the application context,
     * config, init mode and data directory.
     */
    void handle(@NonNull Context context, @NonNull CustomizationConfig config, int initMode, @NonNull File dataDir);
}

package com.norsavia.internal;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/**
 * Static options of app control; it cannot be instantiated. With the app categorizer disabled, app
 * control has no white list, takes no categories and runs only in black list mode.
 */
@NotObfuscated
public final class AppControlConfigurator {

    /**
     * Enabled by default. Volatile so a change made on one thread is seen on others.
     */
    private static volatile boolean appCategorizerEnabled = true;

    private AppControlConfigurator() {}

    public static void setAppCategorizerEnabled(boolean enabled) {
        appCategorizerEnabled = enabled;
    }

    public static boolean isAppCategorizerEnabled() {
        return appCategorizerEnabled;
    }
}

/*
 * Static entry point that initializes SecureInputEnvironment once with an app context and a bases
 * directory, then forwards context and bases-path queries to it. A call with a null directory
 * marks the SDK as running without bases, and after that any call that passes a directory throws.
 */
package com.norsavia;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;
import java.io.IOException;

import norsavia.core.SecureInputEnvironment;

@NotObfuscated
public final class SdkBase {

    /**
     * volatile so that isInitialized can read it without taking the class lock.
     */
    private static volatile boolean initialized = false;
    /**
     * Written only inside the synchronized init. reset does not clear it, so once set it stays
     * true for the process.
     */
    private static boolean usingNoBases;

    public static Context getContext() {
        return SecureInputEnvironment.getInstance().getContext();
    }

    public static File getPathToBases() {
        return SecureInputEnvironment.getInstance().getPathToBases();
    }

    /**
     * Order matters: init(ctx, dir) then init(ctx, null) succeeds, with the second call only
     * setting usingNoBases. init(ctx, null) then init(ctx, dir) throws IllegalStateException.
     * Repeated calls after a successful one do not reinitialize the environment.
     */
    public synchronized static void init(Context context,
                                         File databases) throws IOException {
        if (usingNoBases && databases != null) {
            throw new IllegalStateException("KAV SDK should be inited prior to AT SDK or WH SDK");
        }

        // A hack to allow for using this SDK without databases
        if (databases == null) {
            usingNoBases = true;
        }

        if (!initialized) {
            SecureInputEnvironment.getInstance().init(context, databases);
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Clears the initialized flag and the environment instance so that init can run again, but
     * leaves usingNoBases as it was.
     */
    private static void reset() {
        initialized = false;
        SecureInputEnvironment.resetInstance();
    }

    private SdkBase() {
    }
}

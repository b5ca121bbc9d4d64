/*
 * Static switches for scanner options: a telemetry listener set on a scanner, safe scan mode kept
 * by SafeScanManager, and a short hashes cache flag that starts enabled.
 */
package com.norsavia.internal;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.internal.antivirus.TelemetryListener;

import java.io.File;

import norsavia.core.TelemetryListenerRegistrar;

@NotObfuscated
public final class ScannerConfigurator {

    private static volatile boolean shortHashesCacheEnabled = true;

    private ScannerConfigurator() {}

    /**
     * The scanner must also implement TelemetryListenerRegistrar, or this cast throws
     * ClassCastException.
     */
    public static void setTelemetryListener(Scanner scanner, TelemetryListener telemetryListener) {
        ((TelemetryListenerRegistrar)scanner).registerListener(telemetryListener);
    }

    public static void setSafeScanEnabled(File tmpFolder, boolean enabled) {
        // State lives in SafeScanManager, which also receives the temporary folder;
        // isSafeScanEnabled reads it back from there.
        SafeScanManager.setSafeScanEnabled(tmpFolder, enabled);
    }

    public static boolean isSafeScanEnabled() {
        return SafeScanManager.isSafeScanEnabled();
    }

    public static void setShortHashesCacheEnabled(boolean enabled) {
        shortHashesCacheEnabled = enabled;
    }

    public static boolean isShortHashesCacheEnabled() {
        return shortHashesCacheEnabled;
    }
}

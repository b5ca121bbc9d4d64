/*
 * Static holder for SDK-wide settings: version strings, the KSN sending switch, product version,
 * partner number, hardware ID hash, test flags, listener and logger sets, and a native crash dump
 * lookup. Product version and partner number are loaded lazily from LicenseHelper and SdkSettings
 * on first read unless set earlier. enableKsn applies its value immediately when the core base is
 * initialized and otherwise registers an init handler.
 */
package com.norsavia.internal;

import android.support.annotation.NonNull;

import com.dorrarex.components.logger.AppLogger;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.SdkSettings;
import com.norsavia.license.LicenseHelper;
import com.norsavia.updater.AvBasesCrashHandler;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import norsavia.core.AccessibilityEventListener;
import norsavia.core.AgreementController;
import norsavia.core.NorsaViaBase;
import norsavia.core.SdkInitHandler;

@NotObfuscated
public final class NorsaViaConfigurator {
    /**
     * Copy-on-write sets let callers iterate what the getters return while others add or remove;
     * adding an element already present changes nothing.
     */
    private static final Set<AccessibilityEventListener> networkStateListeners = new CopyOnWriteArraySet<>();
    private static final Collection<AppLogger> appLoggers = new CopyOnWriteArraySet<>();

    private static volatile String productVersion = null;
    private static volatile String hashOfHardwareId = null;
    /**
     * -1 means "not loaded yet".
     */
    private static volatile int partnerNumber = -1;
    private static volatile boolean ksnEnabled = true;
    private static volatile boolean kashellTest = false;
    private static boolean integrationTest = false;


    private NorsaViaConfigurator() {
    }

    /**
     * Gets SDK version.
     */
    public static String getSdkInternalVersion() {
        return "5.8.0.110";
    }

    public static String getSdkExternalVersion() {
        return "5.8.0.110";
    }

    public static void initStatistics() {
        NorsaViaBase.getInstance().initialize();
    }


    /**
     * Sets the product type.
     */
    public static void setProductType(String versionName) {
        NorsaViaBase.getInstance().versionName = versionName;
    }

    public static void addNetworkStateListener(AccessibilityEventListener l) {
        synchronized (networkStateListeners) {
            networkStateListeners.add(l);
        }
    }

    public static void rmNetworkStateListener(AccessibilityEventListener l) {
        synchronized (networkStateListeners) {
            networkStateListeners.remove(l);
        }
    }

    public static Set<AccessibilityEventListener> getNetworkStateListeners() {
        return networkStateListeners;
    }

    public static void setHashOfHardwareId(String md5ofId) {
        hashOfHardwareId = md5ofId;
    }

    public static String getHashOfHardwareId() {
        return hashOfHardwareId;
    }

    /**
     * Synchronized so concurrent first reads share one LicenseHelper lookup.
     */
    public static synchronized String getProductVersionForKSN() {
        if (productVersion == null) {
            productVersion =  LicenseHelper.getReplacedPackageName();
        }

        return productVersion;
    }

    /**
     * Setting a product version also fixes the partner number at 0, so getPartnerNumberForKSN
     * stops reading SdkSettings.
     */
    public static void setProductVersionForKSN(String value) {
        // A custom product version resets the partner number to 0
        partnerNumber = 0;
        productVersion = value;
    }

    public static int getPartnerNumberForKSN() {
        // The first call copies SdkSettings' number; later calls return the cached value, or the 0
        // fixed by setProductVersionForKSN.
        if (partnerNumber == -1) {
            partnerNumber = SdkSettings.getInstance().getPartnerNumber();
        }

        return partnerNumber;
    }

    /**
     * Enables or disables sending KSN data.
     * If enableKsn isn't called, KSN data will be sent
     *
     * @param enabled Enables or disables sending KSN data
     */
    public static void enableKsn(boolean enabled) {
        // Stored first so isKsnEnabled reflects the new value at once, even before initialization.
        ksnEnabled = enabled;
        // Before initialization the value is not pushed to the agreement delegate; an
        // SdkInitHandler is registered on the base instead.
        if (NorsaViaBase.getInstance().initialized) {
            AgreementController.getInstance().getDelegate().setKsnEnabled(enabled);
        } else {
            NorsaViaBase.getInstance().addInitListener(new SdkInitHandler());
        }
    }

    public static boolean isKsnEnabled() {
        return ksnEnabled;
    }

    public static void addAppLogger(@NonNull AppLogger appLogger) {
        appLoggers.add(appLogger);
    }

    public static Collection<AppLogger> getAppLoggers() {
        return appLoggers;
    }

    public static void setKashellTest(boolean enabled) {
        NorsaViaConfigurator.kashellTest = enabled;
    }

    public static boolean getKashellTest() {
        return NorsaViaConfigurator.kashellTest;
    }

    public static void setIntegrationTest(boolean enabled) {
        NorsaViaConfigurator.integrationTest = enabled;
    }

    public static boolean getIntegrationTest() {
        return NorsaViaConfigurator.integrationTest;
    }

    /**
     * Returns the native crash dump file.
     *
     * @return the dump file, or null if it does not exist.
     */
    public static File getNativeCrashDumpFile(File tmpDir) {
        File dump = AvBasesCrashHandler.getDumpFile(tmpDir);
        // Returns null when no dump file exists at the path AvBasesCrashHandler gives for tmpDir.
        return dump.exists() ? dump : null;
    }
}

package com.norsavia.network;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This class is used to configure the security network connection.<br>
 *
 * It should allow each application that uses the SDK to configure the network
 * to their needs. The settings are shared within the process by all network
 * clients.
 */
@PublicAPI
public final class KasperskySecurityNetworkConfiguration {
    private KasperskySecurityNetworkConfiguration() {
    }

    /**
     * Stays null until setNetworkSettings is first called. It is volatile so that settings stored
     * by one thread are seen by every thread in the process.
     */
    private static volatile KasperskySecurityNetworkSettings currentSettings;

    /**
     * @return Current network settings.
     */
    public static KasperskySecurityNetworkSettings getNetworkSettings() {
        return currentSettings;
    }

    /**
     * Sets the network settings to use.
     *
     * @param settings New settings.
     *
     */
    public static void setNetworkSettings(KasperskySecurityNetworkSettings settings) {
        // Only these five numeric fields are checked, and zero is accepted. A null argument throws
        // NullPointerException here and leaves the current settings untouched.
        if (0 > settings.connectionWaitTimeoutSec
                || 0 > settings.maxFailedPingRetryPeriodSec
                || 0 > settings.pingConnectTimeoutMs
                || 0 > settings.pingWaitTimeoutMs
                || 0 > settings.successPingRetryPeriodSec) {
            throw new IllegalArgumentException("Timeouts can't be negative");
        }

        // The object is stored by reference, so later edits to its public fields take effect
        // without this check.
        currentSettings = settings;
    }
}

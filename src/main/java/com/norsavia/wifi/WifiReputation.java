package com.norsavia.wifi;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import norsavia.core.FeatureUsageSenderHolder;
import norsavia.core.NorsaViaBase;
import norsavia.core.WifiReputationChecker;
import norsavia.core.WifiReputationListenerBase;

/**
 * Class for getting the Wi-Fi access point information.
 */
@PublicAPI
public final class WifiReputation {

    /**
     * Shared by both check methods and the listener setter; it holds the listener reference and
     * the state monitor.
     */
    private final WifiReputationListenerBase mChecker;

    /**
     * Create the {@code WifiReputation} instance.
     */
    public WifiReputation(Context context)
        throws SdkLicenseViolationException {

        mChecker = new WifiReputationChecker(NorsaViaBase.getInstance().getContext());
    }

    /**
     * Check the reputation of the Wi-Fi access point to which the current device is connected.
     * Returns the {@link WifiCheckResult} instance.
     *
     * @return Instance of the {@link WifiCheckResult} class.
     * @throws IOException if the check fails.
     */
    public final WifiCheckResult checkCurrentNetwork()
            throws IOException {

        // The usage event is sent before the check runs, so it is reported even when the check
        // then throws IOException.
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsWiFiCheckUsed, String.valueOf(true));
        return mChecker.checkWifi();
    }

    /**
     * Check if the reputation of the Wi-Fi access point to which the current device is connected is safe.
     *
     * @return {@code true} if the current Wi-Fi access point is safe to use.
     * @throws IOException if the check fails.
     */
    public final boolean isCurrentNetworkSafe()
            throws IOException {

        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsWiFiCheckUsed, String.valueOf(true));
        return mChecker.isSafe();
    }

    /**
     * Set the listener for Wi-Fi state changes.
     *
     * @param listener Instance of the {@link WifiStateChangedListener} class.
     */
    public final void setOnWifiStateChangedListener(WifiStateChangedListener listener) {
        // The listener is held only weakly, so the caller must keep its own reference or callbacks
        // stop once it is collected. Each call replaces the previous listener and registers with
        // the monitor again.
        mChecker.listenerRef = new WeakReference<WifiStateChangedListener>(listener);
        mChecker.manager.register(mChecker);
    }
}

package com.norsavia.network;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Container for network connection settings.
 */
@PublicAPI
public class KasperskySecurityNetworkSettings {
    /**
     * TCP connect timeout when checking connection availability, in milliseconds.<br>
     *
     * Default: 4000ms.
     */
    public int pingConnectTimeoutMs = 4000;

    /**
     * Ping wait timeout, in milliseconds.<br>
     *
     * Default: 2000ms.
     */
    public int pingWaitTimeoutMs = 2000;

    /**
     * The longest period of time for which connectivity failure result can be stored.
     * After this time next ping request will try to establish connection anew.<br>
     *
     * Default: 300 seconds (5 minutes).
     */
    public int maxFailedPingRetryPeriodSec = 300;

    /**
     * Maximum time of waiting for connection establishment, in seconds.<br>
     *
     * Default: 10.
     */
    public int connectionWaitTimeoutSec = 10;

    /**
     * Whether UDP server routes should be skipped.
     *
     * Default: true.
     */
    public boolean skipUdpRoutes = true;

    /**
     * The longest period of time for which connectivity check success result can be stored.
     * After this time next ping request will try to establish connection anew.<br>
     *
     * Default: 1800 seconds (30 minutes).
     */
    public int successPingRetryPeriodSec = 1800;
}

package com.norsavia.internal.wifi;

/**
 * VPN client state flags that the Wi-Fi statistics packet ORs together.
 */
public enum VpnClientStatus {
    VpnClientUnavailable(1);

    public final int nativeValue;

    VpnClientStatus(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}

package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Device properties that may change over time: locale, OS level, IP address, SIM, Android ID and
 * cell (built by {@link SmFingerprint}).
 */
@PublicAPI
public final class FingerprintNotPersistentProperties {
    public final String locale;
    public final int sdkVersion;
    public final String ipAddress;
    public final String simSerialNumber;
    public final String androidId;
    public final CellIdentity cellIdentity;

    public FingerprintNotPersistentProperties(String locale, int sdkVersion, String ipAddress, String simSerialNumber,
                                              String androidId, CellIdentity cellIdentity) {
        this.locale = locale;
        this.sdkVersion = sdkVersion;
        this.ipAddress = ipAddress;
        this.simSerialNumber = simSerialNumber;
        this.androidId = androidId;
        this.cellIdentity = cellIdentity;
    }
}

package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Device properties that stay the same while the device is the same (built by {@link SmFingerprint}).
 */
@PublicAPI
public final class FingerprintPersistentProperties {
    public final String deviceId;
    public final String wifiMacAddress;
    public final String model;
    public final int screenDpi;
    public final int screenArea;
    public final String fingerprintHash;

    public FingerprintPersistentProperties(String deviceId, String wifiMacAddress, String model, int screenDpi,
                                           int screenArea, String fingerprintHash) {
        this.deviceId = deviceId;
        this.wifiMacAddress = wifiMacAddress;
        this.model = model;
        this.screenDpi = screenDpi;
        this.screenArea = screenArea;
        this.fingerprintHash = fingerprintHash;
    }
}

package com.norsavia.fingerprint;

import android.location.Location;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the answer of {@link SmFingerprint#requestLocation}.
 */
@PublicAPI
public interface LocationReceiver {
    /**
     * A fix recent and accurate enough was found.
     */
    void onSuccess(Location location);

    /**
     * Every requested provider was disabled: -12 (all), -13 (GPS) or -14 (network).
     */
    void onError(int errorCode);
}

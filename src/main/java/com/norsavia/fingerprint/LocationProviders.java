package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Определяет методы геолокации.
 */
@PublicAPI
public enum LocationProviders {
    /**
     * Использовать GPS
     */
    Gps(1),

    /**
     * Использовать мобильную сеть
     */
    Network(2),

    /**
     * Использовать как GPS, так и мобильную сеть
     */
    All(3);

    /**
     * Passed to the location tracker by requestLocation(). All (3) equals Gps (1) | Network (2).
     */
    private int mValue;

    LocationProviders(int val) {
        mValue = val;
    }

    final int getValue() {
        return mValue;
    }
}

package com.norsavia.wifi;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The enumeration, which determines the availability of the cloud.
 */
@PublicAPI
public enum CloudState {
    /**
     * The cloud is available.
     */
    Available,

    /**
     * The cloud is not available.
     */
    NotAvailable
}

package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Whether a licence counts devices or users.
 */
@PublicAPI
public enum LicensingScheme {
    PerDevice,
    PerUser
}

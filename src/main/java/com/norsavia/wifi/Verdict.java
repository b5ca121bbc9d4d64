package com.norsavia.wifi;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The enumeration, which determines the possible wireless access point scan results.
 */
@PublicAPI
public enum Verdict {
    /**
     * The wireless access point is safe to use.
     */
    Safe,

    /**
     * The wireless access point is unsafe to use.
     */
    Unsafe,

    /**
     * The wireless access point scan result is not known.
     */
    Unknown,
}

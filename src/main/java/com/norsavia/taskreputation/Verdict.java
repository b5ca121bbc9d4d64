package com.norsavia.taskreputation;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Reputation of an installed package.
 */
@PublicAPI
public enum Verdict {
    /**
     * This app, or a package whose scan found no threat.
     */
    Trusted,
    /**
     * A system package.
     */
    System,
    /**
     * A package whose scan reported a threat in its APK.
     */
    Untrusted,
    /**
     * A package that could not be scanned.
     */
    Unknown
}

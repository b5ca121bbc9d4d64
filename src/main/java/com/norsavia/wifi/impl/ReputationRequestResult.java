/*
 * Holds the cloud's reputation answer as three integer codes and prints them by name. Bit 0 of
 * flags decides silent or live.
 */
package com.norsavia.wifi.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public final class ReputationRequestResult {
    public final int category;

    public final int security;

    private final int flags;

    @NotObfuscated
    ReputationRequestResult(final int category, final int security, final int flags) {
        this.category = category;
        this.security = security;
        this.flags = flags;
    }

    public final boolean isSilent() {
        // Only bit 0 counts: flags 3 is silent, flags 2 is live.
        return (flags & 0x01) == 1;
    }

    @Override
    public final String toString() {

        String cat;
        String sec;

        // Example: category 2, security 1 and flags 3 print as "[security : Secure, category:
        // Private, flags: 3 : silent]"; codes outside the listed ones print as Unknown.
        if (2 == category) {
            cat = "Private";
        } else if (1 == category) {
            cat = "Public";
        } else if (3 == category) {
            cat = "Work";
        } else {
            cat = "Unknown";
        }

        if (1 == security) {
            sec = "Secure";
        } else if (2 == security) {
            sec = "Unsecure";
        } else {
            sec = "Unknown";
        }

        String pol = (isSilent() ? "silent" : "live");
        return String.format("[security : %s, category: %s, flags: %x : %s]", sec, cat, flags, pol);
    }
}

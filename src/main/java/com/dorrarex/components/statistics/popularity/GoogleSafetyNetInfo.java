package com.dorrarex.components.statistics.popularity;

/**
 * What the platform's app verification said about a package, as the WLIP report carries it.
 */
public final class GoogleSafetyNetInfo {
    /** Whether a verdict was obtained at all. */
    public final boolean available;
    /** Whether the package was found harmful (meaningful only when available). */
    public final boolean harmful;

    public GoogleSafetyNetInfo(boolean available, boolean harmful) {
        this.available = available;
        this.harmful = harmful;
    }
}

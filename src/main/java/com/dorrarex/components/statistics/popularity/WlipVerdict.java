package com.dorrarex.components.statistics.popularity;

/**
 * How an installed application was judged when its popularity record is reported.
 */
public enum WlipVerdict {
    Unknown,
    Trusted,
    Untrusted
}

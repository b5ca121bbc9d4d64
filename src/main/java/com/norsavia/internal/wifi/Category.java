package com.norsavia.internal.wifi;

/**
 * Category of a Wi-Fi network as the reputation cloud reports it. The Wi-Fi statistics packet
 * stores the ordinal, so the order stays as it is.
 */
public enum Category {
    Unknown,
    Public,
    Private,
    Work,
    Unclassified
}

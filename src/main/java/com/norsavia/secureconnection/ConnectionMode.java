package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * How the address to connect to is picked from the checked addresses.
 */
@PublicAPI
public enum ConnectionMode {
    /**
     * The first checked address, without probing it.
     */
    FirstIpOnly,

    /**
     * The first checked address that accepts a TCP connection.
     */
    AllIps
}

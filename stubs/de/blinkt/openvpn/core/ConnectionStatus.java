package de.blinkt.openvpn.core;

/**
 * Stand-in for the OpenVPN library's connection levels (ics-openvpn, not served).
 */
public enum ConnectionStatus {
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}

package de.blinkt.openvpn.core;

import java.io.Serializable;

/**
 * Stand-in for the OpenVPN library's connection entry (ics-openvpn, not served): one remote server of
 * a profile.
 */
public class Connection implements Serializable {
    public String mServerName;
    /** The OpenVPN port, unless the config names one. */
    public String mServerPort = "1194";
}

package de.blinkt.openvpn.views;

import android.content.Context;

/**
 * Stand-in for the OpenVPN library's file picker view (ics-openvpn, not served). The VPN client
 * never shows one: its file map holds no views.
 */
public class FileSelectLayout {
    public void setData(String data, Context context) {
    }
}

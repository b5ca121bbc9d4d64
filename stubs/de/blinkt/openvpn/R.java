package de.blinkt.openvpn;

/**
 * Stand-in for the resource class of the OpenVPN library (ics-openvpn, not served): the resources the
 * VPN client takes from it are the app's own, so each id is the app's.
 */
public final class R {
    public static final class string {
        public static final int channel_name_background = fs.security.vpn.R.string.channel_name_background;
        public static final int channel_description_background = fs.security.vpn.R.string.channel_description_background;
        public static final int channel_name_status = fs.security.vpn.R.string.channel_name_status;
        public static final int channel_description_status = fs.security.vpn.R.string.channel_description_status;
        public static final int cancel_connection = fs.security.vpn.R.string.cancel_connection;
    }

    public static final class drawable {
        public static final int ic_menu_close_clear_cancel = fs.security.vpn.R.drawable.ic_menu_close_clear_cancel;
    }
}

package fs.security.vpn.utils;

import android.content.Context;

/**
 * Constants of the VPN client.
 */
public class VpnSdkConstants {
    /** Name of the downloaded OpenVPN profile in the app's files folder. */
    public static final String OVPN_FILE = "fsvpn.ovpn";

    /**
     * Runs before the client touches its stored data. This tree holds no earlier storage layout
     * of the client, so there is nothing to carry over.
     */
    public static void migration(Context context) {
    }
}

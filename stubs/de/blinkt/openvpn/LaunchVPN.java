package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.api.ExternalOpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import fs.security.openvpnlib.NotificationUtils;

/**
 * Stand-in for the OpenVPN library's launcher (ics-openvpn, not served): brings the tunnel of the
 * stored profile named by the shortcut extra up, with the notification icon and title extras.
 */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        VpnProfile profile = ProfileManager.get(this, intent.getStringExtra(EXTRA_KEY));
        ExternalOpenVPNService service = ExternalOpenVPNService.running();
        if (profile != null && service != null) {
            service.startTunnel(profile, intent.getIntExtra(NotificationUtils.NOTIFICATION_ICON, 0),
                    intent.getIntExtra(NotificationUtils.NOTIFICATION_TITLE, 0));
        }
        finish();
    }
}

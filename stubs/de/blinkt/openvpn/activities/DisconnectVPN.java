package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.api.ExternalOpenVPNService;

/**
 * Stand-in for the OpenVPN library's disconnect screen (ics-openvpn, not served), the target of the
 * notification's cancel action: takes the tunnel down.
 */
public class DisconnectVPN extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ExternalOpenVPNService.running() != null) {
            ExternalOpenVPNService.running().stopTunnel();
        }
        finish();
    }
}

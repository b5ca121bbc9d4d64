package fs.security.vpn.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

/**
 * Asks the user for the VPN service consent and finishes with RESULT_OK once it is given,
 * RESULT_CANCELED otherwise.
 */
public class VpnServicePermissionActivity extends Activity {
    private static final int VPN_CONSENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent consent = VpnService.prepare(this);
        if (consent == null) {
            onActivityResult(VPN_CONSENT, RESULT_OK, null);
        } else {
            startActivityForResult(consent, VPN_CONSENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VPN_CONSENT) {
            setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}

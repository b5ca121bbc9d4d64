/*
 * Contract for driving a VPN connection: start and stop it with a context, report status through a
 * registered callback, reconnect with new advanced settings, and connect from a config File or
 * Uri.
 */
package fs.security.openvpninteractor;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface IVpnInteractor {

    void onStart(Context context);

    void onStop();

    void registerVPNChangeStatusCallback(IVpnStatusChangeCallback vpnStatusChangeCallback);

    void updateSettingsAndReconnect(VpnAdvancedSettings vpnAdvancedSettings);

    void connect(File ovpnConfigFile, VpnInteractorProfile vpnInteractorProfile);

    void connect(Uri ovpnConfigFileURI, VpnInteractorProfile vpnInteractorProfile);

    void disconnect();
}

package fs.security.vpn.connectmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;
import fs.security.vpn.callback.ICancelApiCallback;

/**
 * {@link IUserConnectRequest}
 * <p> Request to get the Vpn Credentials from {@link fs.security.libapiservices.connectservice.vpncreds.GetUserVpnCredsApiRequest}</p>
 *
 */
interface IUserConnectRequest extends ICancelApiCallback {

    /**
     * The result comes back through the callback; the inherited cancelApiRequest abandons it.
     */
    void getVpnCreds(DeviceInfoManager deviceInfoManager, VpnCreds vpnCreds, IUserConnectResponseCallback callback);
}

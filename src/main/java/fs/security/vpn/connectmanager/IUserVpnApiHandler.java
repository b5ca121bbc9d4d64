package fs.security.vpn.connectmanager;

import fs.security.vpn.callback.ICancelApiCallback;
import fs.security.vpn.callback.IVpnClientResponseCallback;

/**
 * {@link IUserVpnApiHandler}
 * <p>Retrieves the OVPN credentials and downloads the .ovpn File from the Api Service</p>
 *
 */
interface IUserVpnApiHandler extends ICancelApiCallback {

    /**
     * gets VPN Credentials for a given Region Code
     *
     * @param regionCode     Region code for which the creds are retrieved and used to download the OVPN
     * @param responseCallback Async callback to send the success response for this API
     */
    void getVpnCreds(IVpnClientResponseCallback<Void> responseCallback, String regionCode);
}

package fs.security.vpn.connectmanager;

import fs.security.libapi.ErrorResponse;
import fs.security.libapiservices.connectservice.vpncreds.UserVPNCredsResponse;

/**
 * {@link IUserConnectResponseCallback}
 * <p>A callback to notify the success and failure response from VPN credentials API</p>
 *
 */
interface IUserConnectResponseCallback {

    /**
     * Receives the credentials response; failures of the same request go to onFailureObtained.
     */
    void onSuccessObtained(UserVPNCredsResponse userVPNCredsResponse);

    void onFailureObtained(ErrorResponse errorResponse);
}

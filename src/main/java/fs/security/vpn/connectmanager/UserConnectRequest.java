/*
 * Adapts a GetUserVpnCredsApiRequest to IUserConnectRequest. Credential requests go to the wrapped
 * request with the caller's callback wrapped in a UserConnectResponseCallback, and cancellation
 * passes straight through.
 */
package fs.security.vpn.connectmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.connectservice.vpncreds.GetUserVpnCredsApiRequest;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;

/**
 * {@link UserConnectRequest}
 * <p>Request to get the Vpn Credentials from {@link fs.security.libapiservices.connectservice.vpncreds.GetUserVpnCredsApiRequest}</p>
 *
 */
class UserConnectRequest implements IUserConnectRequest {

    private final GetUserVpnCredsApiRequest mApiRequest;

    UserConnectRequest(GetUserVpnCredsApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void getVpnCreds(DeviceInfoManager deviceInfoManager, VpnCreds vpnCreds, IUserConnectResponseCallback callback) {
        // A fresh wrapper is built for each call, so each request reports only to the callback
        // given with it.
        mApiRequest.makeRequest(deviceInfoManager, vpnCreds, new UserConnectResponseCallback(callback));
    }

    @Override
    public void cancelApiRequest() {
        mApiRequest.cancel();
    }
}

/*
 * Adapts a GetUserVpnFileApiRequest to IUserDownloadRequest. The .ovpn download goes to the
 * wrapped request with the caller's callback wrapped in a UserDownloadResponseCallback, and
 * cancellation passes straight through.
 */
package fs.security.vpn.connectmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.connectservice.downloadvpnfile.GetUserVpnFileApiRequest;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;

/**
 * {@link UserDownloadRequest}
 * <p> Request to get the OVPN file as response body from {@link fs.security.libapiservices.connectservice.downloadvpnfile.GetUserVpnFileApiRequest}</p>
 *
 */
class UserDownloadRequest implements IUserDownloadRequest {

    private final GetUserVpnFileApiRequest mApiRequest;

    UserDownloadRequest(GetUserVpnFileApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void getVpnFile(DeviceInfoManager deviceInfoManager, VpnCreds vpnCreds, IUserDownloadResponseCallback callback) {
        // A fresh wrapper is built for each call, which ties each download to the callback passed
        // with it.
        mApiRequest.makeRequest(deviceInfoManager, vpnCreds, new UserDownloadResponseCallback(callback));

    }

    @Override
    public void cancelApiRequest() {
        mApiRequest.cancel();
    }
}

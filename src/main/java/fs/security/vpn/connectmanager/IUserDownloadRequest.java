package fs.security.vpn.connectmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;
import fs.security.vpn.callback.ICancelApiCallback;

/**
 * {@link IUserDownloadRequest}
 * <p> Request to get the OVPN file as response body from {@link fs.security.libapiservices.connectservice.downloadvpnfile.GetUserVpnFileApiRequest}</p>
 *
 */
interface IUserDownloadRequest extends ICancelApiCallback {

    /**
     * Takes the same device info and credentials as the credentials request; the file body comes
     * back through the callback.
     */
    void getVpnFile(DeviceInfoManager deviceInfoManager, VpnCreds vpnCreds, IUserDownloadResponseCallback callback);
}

package fs.security.vpn.connectmanager;

import fs.security.libapi.ErrorResponse;

import okhttp3.ResponseBody;

/**
 * {@link IUserDownloadResponseCallback}
 * <p>A callback to notify the success and failure response from Download OVPN API</p>
 *
 * @see fs.security.libapi.ResponseCallback
 */
interface IUserDownloadResponseCallback {
    /**
     * The body may be null; UserVpnApiHandler reports that as EMPTY_FILE.
     */
    void onSuccessObtained(ResponseBody body);

    void onFailureObtained(ErrorResponse response);


}

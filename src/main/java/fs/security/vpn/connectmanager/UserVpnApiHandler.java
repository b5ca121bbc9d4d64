/*
 * Runs a two-step fetch of a VPN profile: a credentials request for a region, then a download of
 * the .ovpn file to local storage. getVpnCreds checks the stored device ID, auth token and region,
 * then sends the credentials request with this object as callback. On success,
 * onSuccessObtained(UserVPNCredsResponse) stores the credentials and starts the download, and
 * onSuccessObtained(ResponseBody) writes the file. The device info and credentials built in
 * getVpnCreds are reused by the later steps, so getVpnCreds must run first, and one
 * onFailureObtained serves both requests.
 */
package fs.security.vpn.connectmanager;

import android.content.Context;
import android.text.TextUtils;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.ErrorResponse;
import fs.security.libapi.Reachability;
import fs.security.libapiservices.connectservice.downloadvpnfile.GetUserVpnFileApiRequest;
import fs.security.libapiservices.connectservice.vpncreds.GetUserVpnCredsApiRequest;
import fs.security.libapiservices.connectservice.vpncreds.UserVPNCredsResponse;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;
import fs.security.vpn.utils.FileHandlingUtils;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnSdkConstants;

import okhttp3.ResponseBody;

/**
 * {@link UserVpnApiHandler}
 * <p>Retrieves the OVPN credentials and downloads the .ovpn File from the Api Service</p>
 *
 */
class UserVpnApiHandler implements IUserVpnApiHandler, IUserConnectResponseCallback, IUserDownloadResponseCallback {

    /**
     * Hold the requests in flight. The credentials request is replaced on every getVpnCreds call,
     * the download request is created only after credentials arrive, and cancelApiRequest clears
     * both.
     */
    private IUserConnectRequest mUserConnectRequest;
    private IUserDownloadRequest mUserDownloadRequest;
    /**
     * Built in getVpnCreds and reused unchanged for the download, so both API calls carry the same
     * device info and token.
     */
    private DeviceInfoManager mDeviceInfoManger;
    private VpnCreds mCredentials;
    private Context mContext;
    private String mServerCode;
    private IVpnClientResponseCallback<Void> mResponseCallback;

    UserVpnApiHandler(Context context) {
        mContext = context;
    }

    /**
     * {@link #getVpnCreds(IVpnClientResponseCallback, String)}
     * <p>gets VPN Credentials for a given Region Code from the provided Api Service URl
     * using the device info obtained and then makes Download request to get the OVPN file
     * using {@link IUserDownloadRequest#getVpnFile(DeviceInfoManager, VpnCreds, IUserDownloadResponseCallback )}
     * </p>
     */
    @Override
    public void getVpnCreds(IVpnClientResponseCallback<Void> callback, String regionCode) {
        // Stored before the checks, so any error below and the later asynchronous results go to
        // this call's callback.
        mServerCode = regionCode;
        mResponseCallback = callback;
        Reachability reachability = new Reachability(mContext);
        GetUserVpnCredsApiRequest credentialsApiRequest = new GetUserVpnCredsApiRequest(reachability);
        mUserConnectRequest = new UserConnectRequest(credentialsApiRequest);
        // Device ID and auth token are read from shared preferences, and a missing key yields the
        // empty-string default, which fails the checks below.
        SharedPreferencesUtils deviceInfoPreferences = new SharedPreferencesUtils(mContext, "FsDeviceInfo");
        String deviceId = deviceInfoPreferences.getString("DeviceID", "");
        SharedPreferencesUtils loginPreferences = new SharedPreferencesUtils(mContext, "FsLogin");
        String authToken = loginPreferences.getString("AuthToken", "");

        // Checks run in order and only the first failure is reported. With both device ID and
        // token empty, only PHONE_STATE_PERMISSION_ERROR is raised and no request is sent.
        if (TextUtils.isEmpty(deviceId)) {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.PHONE_STATE_PERMISSION_ERROR);
        } else if (TextUtils.isEmpty(authToken)) {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.INVALID_ACCESS_TOKEN);
        } else if (TextUtils.isEmpty(regionCode)) {
            new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.EMPTY_ZONE_CODE);
        } else {
            // The device manager and credentials are built only on this path, and the credentials
            // request is sent with this handler receiving the result.
            mDeviceInfoManger = new DeviceInfoManager(mContext, deviceId);
            mCredentials = new VpnCreds();
            mCredentials.setToken(authToken);
            mCredentials.setRegionCode(regionCode);
            mUserConnectRequest.getVpnCreds(mDeviceInfoManger, mCredentials, this);
        }
    }

    @Override
    public void cancelApiRequest() {
        // Each request is cancelled and dropped, so a second cancel, or a cancel before any
        // request, does nothing.
        if (mUserConnectRequest != null) {
            mUserConnectRequest.cancelApiRequest();
            mUserConnectRequest = null;
        }
        if (mUserDownloadRequest != null) {
            mUserDownloadRequest.cancelApiRequest();
            mUserDownloadRequest = null;
        }
    }

    /**
     * {@link #onSuccessObtained(UserVPNCredsResponse)},onSuccess for obtaining the credentials
     * stores the credentials and makes the request for downloading the OVPN file
     */
    @Override
    public void onSuccessObtained(UserVPNCredsResponse user) {

        // All four fields must be non-empty, and TextUtils.isEmpty is true for null or "". One
        // blank field, such as an empty port, yields EMPTY_CREDENTIALS and no download is started.
        if (!TextUtils.isEmpty(user.getUsername()) && !TextUtils.isEmpty(user.getPassword()) && !TextUtils.isEmpty(user.getServerAddress()) && !TextUtils.isEmpty(user.getServerPort())) {

            SharedPreferencesUtils.Editor ovpnPreferencesEditor;
            // The credentials and the region code saved by getVpnCreds are put into an editor for
            // the FsOvpn preferences before the download starts.
            SharedPreferencesUtils ovpnPreferences = new SharedPreferencesUtils(mContext, "FsOvpn");
            ovpnPreferencesEditor = ovpnPreferences.edit();
            ovpnPreferencesEditor.putString("Username", user.getUsername());
            ovpnPreferencesEditor.putString("Password", user.getPassword());
            ovpnPreferencesEditor.putString("ServerAddress", user.getServerAddress());
            ovpnPreferencesEditor.putString("ServerPort", user.getServerPort());
            ovpnPreferencesEditor.putString("ServerCode", mServerCode);

            Reachability reachability = new Reachability(mContext);
            GetUserVpnFileApiRequest getUserVpnFileApiRequest = new GetUserVpnFileApiRequest(reachability);
            mUserDownloadRequest = new UserDownloadRequest(getUserVpnFileApiRequest);
            mUserDownloadRequest.getVpnFile(mDeviceInfoManger, mCredentials, this);
        } else {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.EMPTY_CREDENTIALS);
        }

    }

    /**
     * {@link #onFailureObtained(ErrorResponse)}, OnFailure for obtaining the credentials or downloading the OVPN file
     */
    @Override
    public void onFailureObtained(ErrorResponse errorResponse) {
        // Serves failures of both requests. On HTTP 401 (unauthorized), removal of AuthToken is
        // requested on the FsLogin preferences editor.
        if (errorResponse.getStatusCode() == 401) {
            SharedPreferencesUtils loginPreferences = new SharedPreferencesUtils(mContext, "FsLogin");
            loginPreferences.edit().remove("AuthToken");
        }
        // The error code and throwable from the ErrorResponse are handed to a
        // ConnectExceptionHandler built on the caller's callback.
        if (mResponseCallback != null)
            new ConnectExceptionHandler(mResponseCallback).processError(errorResponse.getErrorCode(), errorResponse.getThrowable());
    }

    @Override
    public void onSuccessObtained(ResponseBody body) {

        // A null body reports EMPTY_FILE. Otherwise the body is written to the path built for
        // VpnSdkConstants.OVPN_FILE, and success is reported with null because the callback's type
        // is Void.
        if (body != null) {
            String filePath = FileHandlingUtils.filePathCreator(mContext, VpnSdkConstants.OVPN_FILE);
            boolean isDownloadSuccessful = FileHandlingUtils.downloadVpnFile(body, filePath);
            if (isDownloadSuccessful) {
                if (mResponseCallback != null)
                    mResponseCallback.onSuccessResponse(null);
            } else {
                // A false result from downloadVpnFile yields DOWNLOAD_ERROR.
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.DOWNLOAD_ERROR);
            }
        } else {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.EMPTY_FILE);
        }
    }

}

/*
 * Downloads a VPN file for one region as a raw response body. makeRequest builds a service from
 * the shared ServiceManager with the token in VpnCreds, starts the call asynchronously and keeps
 * it in a field. cancel and isInProgress then act on that stored call through APIUtils, and the
 * result reaches the caller only through the callback.
 */
package fs.security.libapiservices.connectservice.downloadvpnfile;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;
import fs.security.libapiservices.connectservice.vpncreds.VpnCreds;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GetUserVpnFileApiRequest implements APIRequest {

    private final Reachability mReachability;
    /**
     * Holds the latest call. It is null before any makeRequest and possibly after cancel. A second
     * makeRequest overwrites it, so only the newest call is tracked.
     */
    private Call<ResponseBody> mUserVpnFileResponseCall;

    public GetUserVpnFileApiRequest(final Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(final DeviceInfoManager deviceInfoManager,
                            final VpnCreds vpnCreds,
                            final ResponseCallback<ResponseBody> userVpnFileResponseCallback) {
        mUserVpnFileResponseCall = ServiceManager.get()
                .createService(deviceInfoManager,
                        IUserVpnFileService.class,
                        mReachability,
                        vpnCreds.getToken())
                .getVpnFile(vpnCreds.getRegionCode());
        // enqueue returns at once, and the wrapped callback receives the outcome later.
        mUserVpnFileResponseCall.enqueue(new ResponseWrapper<>(userVpnFileResponseCallback));
    }

    @Override
    public void cancel() {
        APIUtils.cancelAPIRequest(mUserVpnFileResponseCall);
        if (APIUtils.shouldDisposeAPICall(mUserVpnFileResponseCall)) {
            mUserVpnFileResponseCall = null;
        }
    }

    @Override
    public boolean isInProgress() {
        return APIUtils.isAPICallInProgress(mUserVpnFileResponseCall);
    }
}

/*
 * Fetches VPN login credentials for one region, parsed into UserVPNCredsResponse. makeRequest gets
 * a service from ServiceManager using the token in VpnCreds and requests the region code. It
 * enqueues the call and stores it so cancel and isInProgress can act on it through APIUtils.
 */
package fs.security.libapiservices.connectservice.vpncreds;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;

import retrofit2.Call;

public class GetUserVpnCredsApiRequest implements APIRequest {

    private final Reachability mReachability;
    /**
     * Only the latest call is kept here. It stays null until makeRequest runs, and cancel resets
     * it to null only when APIUtils says it can be dropped.
     */
    private Call<UserVPNCredsResponse> mUserVpnCredsResponseCall;

    public GetUserVpnCredsApiRequest(final Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(final DeviceInfoManager deviceInfoManager,
                            final VpnCreds vpnCreds,
                            final ResponseCallback<UserVPNCredsResponse> userVpnCredsResponseCallback) {
        mUserVpnCredsResponseCall = ServiceManager.get()
                .createService(deviceInfoManager,
                        IUserVpnCredsService.class,
                        mReachability,
                        vpnCreds.getToken())
                .getVpnCreds(vpnCreds.getRegionCode());
        // Runs asynchronously. The callback, wrapped in ResponseWrapper, gets the parsed
        // credentials or the failure.
        mUserVpnCredsResponseCall.enqueue(new ResponseWrapper<>(userVpnCredsResponseCallback));
    }

    @Override
    public void cancel() {
        APIUtils.cancelAPIRequest(mUserVpnCredsResponseCall);
        if (APIUtils.shouldDisposeAPICall(mUserVpnCredsResponseCall)) {
            mUserVpnCredsResponseCall = null;
        }
    }

    @Override
    public boolean isInProgress() {
        return APIUtils.isAPICallInProgress(mUserVpnCredsResponseCall);
    }
}

/*
 * Fetches the current user's role asynchronously. makeRequest builds a Retrofit service through
 * ServiceManager for the given domain, starts its GET call, and enqueues the call with a
 * ResponseWrapper around the caller's callback. The pending call is kept in a field so that cancel
 * and isInProgress can act on it later.
 */
package fs.security.libapiservices.userroleservice;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;

import retrofit2.Call;

public class GetUserRoleApiRequest implements APIRequest {

    /**
     * Holds only the latest call. A second makeRequest overwrites it without cancelling the first,
     * so cancel and isInProgress then see only the newest call.
     */
    private Call<UserRoleResponse> mUserVpnCredsResponseCall;
    private final Reachability mReachability;

    public GetUserRoleApiRequest(Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(DeviceInfoManager deviceInfoManager, String domain,
                            ResponseCallback<UserRoleResponse> responseCallback) {
        mUserVpnCredsResponseCall = ServiceManager.get().createService(deviceInfoManager, IUserRoleService.class,
                mReachability, domain).getUserRole();
        mUserVpnCredsResponseCall.enqueue(new ResponseWrapper<>(responseCallback));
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

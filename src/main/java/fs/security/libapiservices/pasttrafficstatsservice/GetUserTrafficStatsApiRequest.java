/*
 * Requests the user's traffic statistics and returns them as a UserTrafficStatsResponse through a
 * callback. The caller supplies the token string directly. makeRequest builds the service with it,
 * enqueues a parameterless GET and stores the call for cancel and isInProgress.
 */
package fs.security.libapiservices.pasttrafficstatsservice;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;

import retrofit2.Call;

public class GetUserTrafficStatsApiRequest implements APIRequest {

    private final Reachability mReachability;
    /**
     * Despite its name, this holds the call, not a response. Only the call from the newest
     * makeRequest is kept.
     */
    private Call<UserTrafficStatsResponse> mUserTrafficStatsResponse;

    public GetUserTrafficStatsApiRequest(final Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(final DeviceInfoManager deviceInfoManager,
                            final String token,
                            final ResponseCallback<UserTrafficStatsResponse> userTrafficStatsResponseCallback) {
        mUserTrafficStatsResponse = ServiceManager.get()
                .createService(deviceInfoManager,
                        IUserTrafficStatsService.class,
                        mReachability,
                        token)
                .getTrafficStats();
        // Returns immediately, and the wrapped callback receives the parsed statistics or the
        // failure later.
        mUserTrafficStatsResponse.enqueue(new ResponseWrapper<>(userTrafficStatsResponseCallback));
    }

    @Override
    public void cancel() {
        APIUtils.cancelAPIRequest(mUserTrafficStatsResponse);
        if (APIUtils.shouldDisposeAPICall(mUserTrafficStatsResponse)) {
            mUserTrafficStatsResponse = null;
        }
    }

    @Override
    public boolean isInProgress() {
        return APIUtils.isAPICallInProgress(mUserTrafficStatsResponse);
    }
}

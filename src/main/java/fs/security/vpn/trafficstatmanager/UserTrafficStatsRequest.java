/*
 * Adapter that sends the past-traffic query through the library's GetUserTrafficStatsApiRequest,
 * wrapping the package callback in a UserTrafficStatsResponseCallback. Cancellation goes to the
 * same API request object.
 */
package fs.security.vpn.trafficstatmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.pasttrafficstatsservice.GetUserTrafficStatsApiRequest;

class UserTrafficStatsRequest implements IUserTrafficStatsRequest {

    private final GetUserTrafficStatsApiRequest mApiRequest;

    UserTrafficStatsRequest(GetUserTrafficStatsApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void getTrafficStats(DeviceInfoManager deviceInfoManager, String bearerAuthToken, IUserTrafficStatsResponseCallback pastTrafficStatsCallback) {
        // A new wrapper is made for each call, so each request answers the callback that was
        // passed with it.
        mApiRequest.makeRequest(deviceInfoManager, bearerAuthToken, new UserTrafficStatsResponseCallback(pastTrafficStatsCallback));
    }

    @Override
    public void cancelApiRequest() {
        mApiRequest.cancel();
    }
}

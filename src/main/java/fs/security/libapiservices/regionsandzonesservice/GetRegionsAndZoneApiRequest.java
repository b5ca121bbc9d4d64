/*
 * Fetches the regions-and-zones list asynchronously. makeRequest builds a Retrofit service through
 * ServiceManager for the given domain, starts its GET call, and enqueues the call with a
 * ResponseWrapper around the caller's callback. The pending call is kept in a field so that cancel
 * and isInProgress can act on it later.
 */
package fs.security.libapiservices.regionsandzonesservice;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;

import retrofit2.Call;

public class GetRegionsAndZoneApiRequest implements APIRequest {

    /**
     * Holds only the latest call. A second makeRequest overwrites it without cancelling the first,
     * so cancel and isInProgress then see only the newest call.
     */
    private Call<RegionsAndZonesResponse> mRegionsAndZonesCall;
    private final Reachability mReachability;

    public GetRegionsAndZoneApiRequest(Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(DeviceInfoManager deviceInfoManager, String domain,
                            ResponseCallback<RegionsAndZonesResponse> responseCallback) {
        mRegionsAndZonesCall = ServiceManager.get().createService(deviceInfoManager,
                IRegionsAndZoneService.class, mReachability, domain).getAllServers();
        mRegionsAndZonesCall.enqueue(new ResponseWrapper<>(responseCallback));
    }

    @Override
    public void cancel() {
        APIUtils.cancelAPIRequest(mRegionsAndZonesCall);
        if (APIUtils.shouldDisposeAPICall(mRegionsAndZonesCall)) {
            mRegionsAndZonesCall = null;
        }
    }

    @Override
    public boolean isInProgress() {
        return APIUtils.isAPICallInProgress(mRegionsAndZonesCall);
    }
}

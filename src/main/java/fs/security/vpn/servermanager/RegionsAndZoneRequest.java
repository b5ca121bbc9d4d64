package fs.security.vpn.servermanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.regionsandzonesservice.GetRegionsAndZoneApiRequest;

/**
 * Each instance owns one GetRegionsAndZoneApiRequest, so cancelling reaches only the request made
 * through this wrapper.
 */
class RegionsAndZoneRequest implements IRegionsAndZoneRequest {
    private final GetRegionsAndZoneApiRequest mApiRequest;

    RegionsAndZoneRequest(GetRegionsAndZoneApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    /**
     * Get Regions And zone implementation.
     *
     * @param mobileStore    An instance of the {@link DeviceInfoManager} that contains information
     *                       about the mobile device.
     * @param authToken      the authentication token
     * @param responseCallback A {@link IRegionsAndZonesResponseCallback} callback implementation
     */
    @Override
    public void getAllServers(DeviceInfoManager mobileStore, String authToken,
                              IRegionsAndZonesResponseCallback responseCallback) {
        // The token is passed as read from preferences; the provider only calls this after
        // checking it is non-empty.
        mApiRequest.makeRequest(mobileStore, authToken, new RegionsAndZoneCallback(responseCallback));
    }

    /**
     * This method is used to cancel the request for the available regions and zones.
     */
    @Override
    public void cancelApiRequest() {
        // Cancels the wrapped api request; the provider drops its reference afterwards.
        mApiRequest.cancel();
    }
}

package fs.security.vpn.servermanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.vpn.callback.ICancelApiCallback;

/**
 * Extending ICancelApiCallback lets the provider abort a request that is still running, without
 * knowing the api request type.
 */
interface IRegionsAndZoneRequest extends ICancelApiCallback {

    /**
     * Gets the list of regions and zones available from the server.
     *
     * @param mobileStore    An instance of the {@link DeviceInfoManager} that contains information
     *                       about the mobile device.
     * @param authToken      The auth token retrieved from login request.
     * @param responseCallback The {@link IRegionsAndZonesResponseCallback} callback to be used for
     *                       giving access to the response of this request.
     */
    void getAllServers(DeviceInfoManager mobileStore, String authToken,
                       IRegionsAndZonesResponseCallback responseCallback);
}

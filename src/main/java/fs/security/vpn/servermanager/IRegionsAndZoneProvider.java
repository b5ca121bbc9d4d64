package fs.security.vpn.servermanager;

import fs.security.vpn.callback.ICancelApiCallback;
import fs.security.vpn.callback.IVpnClientResponseCallback;

import java.util.List;

/**
 * This interface defines methods to retrieve the available regions and zones from the api.
 */
public interface IRegionsAndZoneProvider extends ICancelApiCallback {

    /**
     * Provides the results of the get regions and zones api response.
     *
     * @param callback A {@link IVpnClientResponseCallback} from which the response of the api
     *                 request is returned.
     * @see RegionsWithZonesModel
     */
    void getRegionsAndZones(IVpnClientResponseCallback<List<RegionsWithZonesModel>> callback);
}

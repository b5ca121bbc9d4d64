/*
 * Package-internal seam that issues the past-traffic API call with a device manager and a bearer
 * token, and can cancel that call.
 */
package fs.security.vpn.trafficstatmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.vpn.callback.ICancelApiCallback;

interface IUserTrafficStatsRequest extends ICancelApiCallback {
    void getTrafficStats(DeviceInfoManager manager, String bearerAuthToken, IUserTrafficStatsResponseCallback pastTrafficStatsCallback);
}

/*
 * Package-internal callback that receives either the raw traffic-stats API response or its error,
 * so TrafficStatsProvider never handles the library's ResponseCallback type directly.
 */
package fs.security.vpn.trafficstatmanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapiservices.pasttrafficstatsservice.UserTrafficStatsResponse;

interface IUserTrafficStatsResponseCallback {
    void onSuccessObtained(@NonNull UserTrafficStatsResponse response);

    void onFailureObtained(ErrorResponse response);
}

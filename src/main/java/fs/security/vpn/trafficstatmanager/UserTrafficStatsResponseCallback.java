/*
 * Bridges the library's ResponseCallback to the package-level IUserTrafficStatsResponseCallback,
 * passing success and failure straight through to onSuccessObtained and onFailureObtained.
 */
package fs.security.vpn.trafficstatmanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;
import fs.security.libapiservices.pasttrafficstatsservice.UserTrafficStatsResponse;

class UserTrafficStatsResponseCallback implements ResponseCallback<UserTrafficStatsResponse> {
    private final IUserTrafficStatsResponseCallback mResponseCallback;

    UserTrafficStatsResponseCallback(IUserTrafficStatsResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onSuccess(@NonNull UserTrafficStatsResponse response) {
        // A null wrapped callback is tolerated: the response is dropped instead of causing an
        // exception, and failures follow the same rule.
        if (mResponseCallback != null) {
            mResponseCallback.onSuccessObtained(response);
        }
    }

    @Override
    public void onFailure(@NonNull ErrorResponse response) {
        if (mResponseCallback != null) {
            mResponseCallback.onFailureObtained(response);
        }
    }
}

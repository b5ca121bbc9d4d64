/*
 * Bridges the API library's ResponseCallback for the credentials request to an
 * IUserConnectResponseCallback, passing success and failure on unchanged to the wrapped callback.
 */
package fs.security.vpn.connectmanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;
import fs.security.libapiservices.connectservice.vpncreds.UserVPNCredsResponse;

/**
 * {@link UserConnectResponseCallback}
 * <p>A callback to notify the success and failure response from VPN credentials API</p>
 *
 * @see ResponseCallback
 */
class UserConnectResponseCallback implements ResponseCallback<UserVPNCredsResponse> {

    private final IUserConnectResponseCallback mResponseCallback;

    UserConnectResponseCallback(IUserConnectResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onSuccess(@NonNull UserVPNCredsResponse user) {

        // A null callback is allowed, and the result is then dropped, so a request started without
        // a listener completes silently.
        if (mResponseCallback != null)
            mResponseCallback.onSuccessObtained(user);
    }

    @Override
    public void onFailure(@NonNull ErrorResponse errorResponse) {

        // Failures follow the same null rule as success.
        if (mResponseCallback != null)
            mResponseCallback.onFailureObtained(errorResponse);
    }
}

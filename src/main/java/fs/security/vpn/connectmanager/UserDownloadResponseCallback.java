/*
 * Bridges the API library's ResponseCallback for the file download to an
 * IUserDownloadResponseCallback. It passes on the raw ResponseBody on success and the
 * ErrorResponse on failure.
 */
package fs.security.vpn.connectmanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;

import okhttp3.ResponseBody;

/**
 * {@link UserDownloadResponseCallback}
 * <p>A callback to notify the success and failure response from Download OVPN API</p>
 *
 * @see ResponseCallback
 */
class UserDownloadResponseCallback implements ResponseCallback<ResponseBody> {

    private final IUserDownloadResponseCallback mResponseCallback;

    UserDownloadResponseCallback(IUserDownloadResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onSuccess(@NonNull ResponseBody responseBody) {
        // With a null callback the body is not handed on and the result is dropped.
        if (mResponseCallback != null)
            mResponseCallback.onSuccessObtained(responseBody);
    }

    @Override
    public void onFailure(@NonNull ErrorResponse errorResponse) {
        // Failures follow the same null rule as success.
        if (mResponseCallback != null)
            mResponseCallback.onFailureObtained(errorResponse);
    }

}

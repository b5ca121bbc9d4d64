package fs.security.vpn.loginmanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;
import fs.security.libapiservices.loginservice.UserLoginResponse;

/**
 * Forwards login api responses to an {@link IUserLoginResponseCallback}.
 */
class UserLoginResponseCallback implements ResponseCallback<UserLoginResponse> {

    /**
     * May be null; both outcomes are then silently discarded.
     */
    private final IUserLoginResponseCallback mResponseCallback;

    UserLoginResponseCallback(IUserLoginResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    /**
     * Invoked when a login request response is received from the server.
     *
     * @param userLoginResponse The login response from the server; this is never null
     */
    @Override
    public void onSuccess(@NonNull UserLoginResponse userLoginResponse) {
        // The response is forwarded unchanged. Whether it holds a usable token is left to the
        // receiver.
        if (mResponseCallback != null) {
            mResponseCallback.onSuccessObtained(userLoginResponse);
        }
    }

    /**
     * Invoked when an error occurs during the login request.
     *
     * @param errorResponse An {@link ErrorResponse} object representing the login error response
     */
    @Override
    public void onFailure(@NonNull ErrorResponse errorResponse) {
        // Forwarded unchanged; translating the error into client codes happens in the receiver.
        if (mResponseCallback != null) {
            mResponseCallback.onFailureObtained(errorResponse);
        }
    }
}

/*
 * Bridges the library's ResponseCallback for user-role responses to IUserRoleCallback, passing
 * success and failure through unchanged.
 */
package fs.security.vpn.userrolemanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;
import fs.security.libapiservices.userroleservice.UserRoleResponse;

class UserRoleCallback implements ResponseCallback<UserRoleResponse> {

    private final IUserRoleCallback mResponseCallback;

    UserRoleCallback(IUserRoleCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onSuccess(@NonNull UserRoleResponse response) {
        // With a null target callback the result is dropped instead of causing an exception;
        // failures follow the same rule.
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

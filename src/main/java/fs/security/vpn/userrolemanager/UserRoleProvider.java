/*
 * Fetches the user's role. getMyRole reads the device ID and auth token from shared preferences,
 * builds a fresh UserRoleRequest and passes itself as the IUserRoleCallback, so the answer comes
 * back to onSuccessObtained or onFailureObtained on this same object. On success the response is
 * mapped with UserRoleMapper and delivered to the caller's callback. Errors go through
 * ConnectExceptionHandler, except the mapping failure, which uses CommonExceptionHandler. Only the
 * latest caller callback is kept, so overlapping calls all answer to the last one.
 */
package fs.security.vpn.userrolemanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.ErrorResponse;
import fs.security.libapi.Reachability;
import fs.security.libapiservices.userroleservice.GetUserRoleApiRequest;
import fs.security.libapiservices.userroleservice.UserRoleResponse;
import fs.security.vpn.R;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.handler.CommonExceptionHandler;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;
import fs.security.vpn.utils.SharedPreferencesUtils;

public class UserRoleProvider implements IUserRoleProvider, IUserRoleCallback {
    private Context mContext;
    private IVpnClientResponseCallback<UserRoleModel> mResponseCallback;
    private IUserRoleRequest mAllServerRequest;

    public UserRoleProvider(Context context) {
        mContext = context;
    }

    @Override
    public void getMyRole(IVpnClientResponseCallback<UserRoleModel> roleCallback) {

        mResponseCallback = roleCallback;

        Reachability reachability = new Reachability(mContext);
        GetUserRoleApiRequest getUserRoleApiRequest = new GetUserRoleApiRequest(reachability);
        // Replaced on each call, so cancelApiRequest reaches only the most recent request.
        mAllServerRequest = new UserRoleRequest(getUserRoleApiRequest);

        SharedPreferencesUtils deviceInfoUtils = new SharedPreferencesUtils(mContext, "FsDeviceInfo");
        String deviceId = deviceInfoUtils.getString("DeviceID", "");
        SharedPreferencesUtils authSharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsLogin");
        String bearerAuthToken = authSharedPreferencesUtils.getString("AuthToken", "");
        // The device ID is checked before the token. If both are empty, only
        // PHONE_STATE_PERMISSION_ERROR is reported and no request is made.
        if (TextUtils.isEmpty(deviceId)) {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.PHONE_STATE_PERMISSION_ERROR);
        } else if (TextUtils.isEmpty(bearerAuthToken)) {
            if (mResponseCallback != null)
                new ConnectExceptionHandler(mResponseCallback).processError(ExceptionConstants.INVALID_ACCESS_TOKEN);
        } else {
            DeviceInfoManager deviceInfoManager = new DeviceInfoManager(mContext, deviceId);
            mAllServerRequest.getUserRole(deviceInfoManager, bearerAuthToken, this);
        }
    }

    @Override
    public void onSuccessObtained(@NonNull UserRoleResponse response) {
        // A null response becomes UNABLE_TO_MAP_DATA with the localized mapping-error message; a
        // non-null response is mapped and delivered.
        if (response != null) {
            UserRoleModel userRoleModel = new UserRoleMapper().map(response);
            mResponseCallback.onSuccessResponse(userRoleModel);
        } else {
            if (mResponseCallback != null) {
                Exception exception = new Exception(mContext.getString(R.string.fsmsg_mapping_error));
                new CommonExceptionHandler(mResponseCallback).processError(ExceptionConstants.UNABLE_TO_MAP_DATA, exception);
            }
        }
    }

    @Override
    public void onFailureObtained(ErrorResponse response) {
        // A 401 status makes it call remove for AuthToken on an editor of the FsLogin preferences,
        // and the error is still reported to the caller.
        if (response.getStatusCode() == 401) {
            SharedPreferencesUtils utils = new SharedPreferencesUtils(mContext, "FsLogin");
            utils.edit().remove("AuthToken");
        }
        if (mResponseCallback != null) {
            new ConnectExceptionHandler(mResponseCallback).processError(response.getErrorCode(), response.getThrowable());
        }
    }

    @Override
    public void cancelApiRequest() {
        if (mAllServerRequest != null) {
            mAllServerRequest.cancelApiRequest();
            // Clearing the field makes repeated cancels no-ops.
            mAllServerRequest = null;
        }
    }
}

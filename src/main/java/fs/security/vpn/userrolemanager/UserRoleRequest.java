/*
 * Adapter that sends the user-role query through the library's GetUserRoleApiRequest, wrapping the
 * callback in a UserRoleCallback. Cancel goes to that same API request object.
 */
package fs.security.vpn.userrolemanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.userroleservice.GetUserRoleApiRequest;

class UserRoleRequest implements IUserRoleRequest {

    private final GetUserRoleApiRequest mApiRequest;

    UserRoleRequest(GetUserRoleApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void getUserRole(DeviceInfoManager infoManager, String bearerAuthToken, IUserRoleCallback callback) {
        // Each call gets its own wrapper, tied to the callback passed with it.
        mApiRequest.makeRequest(infoManager, bearerAuthToken, new UserRoleCallback
                (callback));
    }

    @Override
    public void cancelApiRequest() {
        mApiRequest.cancel();
    }
}

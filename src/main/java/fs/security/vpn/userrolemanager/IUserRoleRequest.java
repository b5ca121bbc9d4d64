/*
 * Package-internal seam that issues the user-role API call with device info and a bearer token,
 * and can cancel that call.
 */
package fs.security.vpn.userrolemanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.vpn.callback.ICancelApiCallback;

interface IUserRoleRequest extends ICancelApiCallback {

    void getUserRole(DeviceInfoManager infoManager, String bearerAuthToken, IUserRoleCallback roleCallback);
}

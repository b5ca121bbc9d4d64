/*
 * Public contract for fetching the current user's role asynchronously, with cancellation inherited
 * from ICancelApiCallback.
 */
package fs.security.vpn.userrolemanager;

import fs.security.vpn.callback.ICancelApiCallback;
import fs.security.vpn.callback.IVpnClientResponseCallback;

public interface IUserRoleProvider extends ICancelApiCallback {
    void getMyRole(IVpnClientResponseCallback<UserRoleModel> roleCallback);
}

package fs.security.vpn.loginmanager;

import fs.security.vpn.callback.ILogoutCallback;
import fs.security.vpn.callback.IVpnClientResponseCallback;

/**
 * Interface representing methods that the VPN client may want to invoke when providing login (JWT)
 * token.
 * <p>
 * Logging out is provided through {@link ILogoutCallback}, which this interface extends.
 *
 * @see ILogoutCallback
 */
public interface IUserLoginProvider extends ILogoutCallback {

    /**
     * Method checks whether the user is already logged in. This is accomplished by checking whether
     * there is a non-empty token in SharedPreferences.
     *
     * @return true if user is logged in else returns false.
     */
    boolean isLoggedIn();

    /**
     * User login method is responsible for making a login request, retrieving the token from the
     * login response and store it in SharedPreferences.
     *
     * @param extref        A String representing the User's external reference used for the
     *                      login request.
     * @param callback      A {@link IVpnClientResponseCallback<Void>} for obtaining the response
     *                      status.
     */
    void logIn(String extref, IVpnClientResponseCallback<Void> callback);

}

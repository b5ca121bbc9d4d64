package fs.security.vpn.loginmanager;

import fs.security.devicemanager.DeviceInfoManager;

/**
 * Interface representing methods that a login class may want to invoke when providing login
 * capabilities.
 */
interface IUserLoginRequest {
    /**
     * Generate a login request to authenticate the user.
     *
     * @param manager  Information about the device making the request.
     * @param extRef   A String representing the User's external reference used for the login
     *                 request.
     * @param callback A {@link IUserLoginResponseCallback} used to pass a success or failure
     *                 result.
     */
    void getAuthToken(DeviceInfoManager manager,
                      String extRef,
                      IUserLoginResponseCallback callback);
}

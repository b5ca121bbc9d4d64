package fs.security.vpn.loginmanager;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapiservices.loginservice.PostUserLoginApiRequest;

/**
 * This class implements the {@link IUserLoginRequest} interface.
 */
class UserLoginRequest implements IUserLoginRequest {
    private final PostUserLoginApiRequest mApiRequest;

    /**
     * Each logIn builds a new instance around a fresh PostUserLoginApiRequest.
     */
    UserLoginRequest(PostUserLoginApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    /**
     * Makes a login request to the login api.
     *
     * @param mobileStore    DeviceInfoManager object.
     * @param externalRef    user's external reference.
     * @param responseCallback A {@link IUserLoginResponseCallback} giving access to the callback
     *                       methods for the success and failure response.
     */
    @Override
    public void getAuthToken(DeviceInfoManager mobileStore, String externalRef,
                             IUserLoginResponseCallback responseCallback) {
        // The adapter turns the library's ResponseCallback into IUserLoginResponseCallback calls;
        // a null callback is accepted and ends in dropped responses.
        mApiRequest.makeRequest(mobileStore, externalRef, new UserLoginResponseCallback(
                responseCallback));
    }
}

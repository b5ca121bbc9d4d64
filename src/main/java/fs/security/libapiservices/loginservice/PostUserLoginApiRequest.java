/*
 * Sends the login POST for an external reference and hands the UserLoginResponse to a callback.
 * makeRequest creates the login service through ServiceManager, enqueues the call and keeps it.
 * cancel and isInProgress use that stored call through APIUtils.
 */
package fs.security.libapiservices.loginservice;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.Reachability;
import fs.security.libapi.ResponseCallback;
import fs.security.libapi.ResponseWrapper;
import fs.security.libapi.ServiceManager;
import fs.security.libapiservices.APIRequest;
import fs.security.libapiservices.APIUtils;

import retrofit2.Call;

public class PostUserLoginApiRequest implements APIRequest {

    private final Reachability mReachability;
    private Call<UserLoginResponse> mUserLoginResponseCall;

    public PostUserLoginApiRequest(final Reachability reachability) {
        mReachability = reachability;
    }

    public void makeRequest(final DeviceInfoManager deviceInfoManager,
                            final String extRef,
                            final ResponseCallback<UserLoginResponse> userLoginResponseCallback) {
        // Unlike the other requests here, null is passed as the token, so this service is built
        // without one.
        mUserLoginResponseCall = ServiceManager.get()
                .createService(deviceInfoManager,
                        IUserLoginService.class,
                        mReachability,
                        null)
                .getAccessToken(extRef);
        // Asynchronous: the result or failure reaches the caller only through the wrapped
        // callback.
        mUserLoginResponseCall.enqueue(new ResponseWrapper<>(userLoginResponseCallback));
    }

    @Override
    public void cancel() {
        // Cancels first, then clears the field only if APIUtils reports the call can be discarded.
        APIUtils.cancelAPIRequest(mUserLoginResponseCall);
        if (APIUtils.shouldDisposeAPICall(mUserLoginResponseCall)) {
            mUserLoginResponseCall = null;
        }
    }

    @Override
    public boolean isInProgress() {
        return APIUtils.isAPICallInProgress(mUserLoginResponseCall);
    }
}

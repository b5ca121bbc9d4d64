/*
 * Adds device, SDK and token headers to each outgoing request, and refuses to send it when no
 * network is reported. Device values come from DeviceInfoManager and version values from
 * ApiProfile. Both are read again on every request, so later changes to either object show up in
 * later headers.
 */
package fs.security.libapi;

import android.text.TextUtils;

import fs.security.devicemanager.DeviceInfoManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceInformationInterceptor implements Interceptor {
    private final DeviceInfoManager mDeviceInfoManager;
    private final Reachability mReachability;
    private ApiProfile mApiProfile;
    private String mToken;

    DeviceInformationInterceptor(DeviceInfoManager deviceInfoManager, Reachability reachability, ApiProfile apiProfile, String i_authToken) {
        mReachability = reachability;
        mDeviceInfoManager = deviceInfoManager;
        mApiProfile = apiProfile;
        mToken = i_authToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // set replaces any existing Accept header, while add appends, so a request that already
        // carries DeviceId or the other names ends up with two values; OkHttp's add rejects a null
        // value, so an unset profile field makes intercept throw.
        Headers.Builder headersBuilder = originalRequest.headers().
                newBuilder()
                .set("Accept", "application/json")
                .add("DeviceId", mDeviceInfoManager.getDeviceSerial())
                .add("DeviceName", mDeviceInfoManager.getDeviceName())
                .add("OperatingSystem", mDeviceInfoManager.getDeviceOS())
                .add("OperatingSystemVersion", mDeviceInfoManager.getDeviceOSVersion())
                .add("SdkVersion", mApiProfile.getSdkVersion())
                .add("Protocol", mApiProfile.getProtocol())
                .add("ApiVersion", mApiProfile.getApiVersion());

        // Authorization is sent only for a non-empty token, because TextUtils.isEmpty treats null
        // as empty too.
        if (!TextUtils.isEmpty(mToken)) {
            headersBuilder.add("Authorization", "Bearer "+ mToken);
        }

        Headers requestHeaders = headersBuilder.build();

        Request request = originalRequest.newBuilder()
                .headers(requestHeaders)
                .build();

        // if network is reachable then send request otherwise throw UnknownHostException
        if (mReachability.isConnected()) {
            try {

                // ConnectException and UnknownHostException pass up unchanged, and ResponseWrapper
                // maps both to a network error.
                Response response = chain.proceed(request);

                return response;
            } catch (ConnectException | UnknownHostException e) {

                throw e;
            }
        } else {
            // Being offline is reported as the same exception as a failed host lookup, so it takes
            // the same network-error path.
            throw new UnknownHostException();
        }
    }
}

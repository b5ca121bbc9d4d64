/*
 * Builds Retrofit service instances that send requests through an OkHttp client carrying
 * DeviceInformationInterceptor. It keeps one shared instance and a static ApiProfile. initialize
 * must run before createService, because the base URL and the header values come from that
 * profile. Each createService call builds a new client and a new Retrofit.
 */
package fs.security.libapi;

import android.support.annotation.NonNull;

import fs.security.devicemanager.DeviceInfoManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceManager {
    private static ServiceManager sServiceManager;
    private static ApiProfile mApiProfile;

    /**
     * Creates the shared instance on the first call; later calls return the same one.
     */
    public static ServiceManager get() {
        if (sServiceManager == null) {
            sServiceManager = new ServiceManager();
        }

        return sServiceManager;
    }

    public static void initialize(@NonNull ApiProfile apiProfile) {
        if (sServiceManager == null) {
            sServiceManager = new ServiceManager();
        }

        // A later call replaces the profile only for services created afterwards; services built
        // earlier keep an interceptor that holds the earlier profile.
        mApiProfile = apiProfile;
    }

    public <T> T createService(DeviceInfoManager deviceInfoManager,
                               Class<T> serviceInterface, Reachability reachability, String afterAuthToken) {
        // HttpUrl.parse returns null for a malformed endpoint, and Retrofit.Builder.baseUrl then
        // throws.
        return createService(deviceInfoManager, serviceInterface, HttpUrl.parse(mApiProfile.getApiEndPoint()),
                reachability, afterAuthToken);
    }

    private <T> T createService(DeviceInfoManager deviceInfoManager, Class<T> serviceInterface,
                                HttpUrl baseUrl, Reachability reachability, String afterAuthToken) {
        return getRetrofit(deviceInfoManager, baseUrl, reachability, afterAuthToken).create(serviceInterface);
    }


    private Retrofit getRetrofit(DeviceInfoManager deviceInfoManager, HttpUrl baseURL,
                                 Reachability reachability, String afterAuthToken) {

        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(createClient(deviceInfoManager, reachability, afterAuthToken))
                .addConverterFactory(getConverter())
                .build();
    }

    private Converter.Factory getConverter() {
        return GsonConverterFactory.create();

    }

    /**
     * The token is fixed for each client, so a new token needs a new service from createService.
     */
    private OkHttpClient createClient(DeviceInfoManager deviceInfoManager, Reachability reachability, String authToken) {
        return new OkHttpClient.Builder()
                .addInterceptor(new DeviceInformationInterceptor(deviceInfoManager, 
                        reachability, mApiProfile, authToken))
                .build();
    }
}

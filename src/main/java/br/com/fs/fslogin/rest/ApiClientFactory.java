/*
 * Builds a Retrofit client and chooses the base URLs it is given. createRetrofit sets up an OkHttp
 * client with 45-second connect and read timeouts, adds a header interceptor when the BFF flag is
 * on, and adds basic logging, then keeps and returns the Retrofit. The two URL getters pick one of
 * four local endpoints from the BFF flag and the stage flag, and both flags are queried anew on
 * each call.
 */
package br.com.fs.fslogin.rest;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.utils.identity.LoginIdentity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    /**
     * Replaced on each createRetrofit call, so it holds only the latest client.
     */
    private Retrofit retrofit;

    public Retrofit createRetrofit(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs request and response lines without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        final OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS);

        if (LoginIdentity.Companion.isBffEnabled()) {
            // Added before the logging interceptor. Application interceptors run in order, so the
            // log shows requests after HeaderInterceptor has run.
            okHttpClient.addInterceptor(new HeaderInterceptor());
        }

        okHttpClient.addInterceptor(logging);

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build();
        return retrofit;
    }

    public String getAuthBaseUrl() {
        // Example: BFF on with stage gives api-staging/authentication/v1/, while BFF off in
        // production gives auth/.
        if (LoginIdentity.Companion.isBffEnabled() && LoginProvider.isStageEnvironment())
            return "http://localhost:18080/login/api-staging/authentication/v1/";
        if (LoginIdentity.Companion.isBffEnabled() && !LoginProvider.isStageEnvironment())
            return "http://localhost:18080/login/api/authentication/v1/";
        return LoginProvider.isStageEnvironment() ? "http://localhost:18080/login/auth-staging/"
                : "http://localhost:18080/login/auth/";
    }

    /**
     * Same flag logic as getAuthBaseUrl, returning the api or hub roots instead.
     */
    public String getAgregadorBaseUrl() {
        if (LoginIdentity.Companion.isBffEnabled() && LoginProvider.isStageEnvironment())
            return "http://localhost:18080/login/api-staging/";
        if (LoginIdentity.Companion.isBffEnabled() && !LoginProvider.isStageEnvironment())
            return "http://localhost:18080/login/api/";
        return LoginProvider.isStageEnvironment() ? "http://localhost:18080/login/hub-staging/"
                : "http://localhost:18080/login/hub/";
    }

}

/*
 * Dagger module that builds the HTTP stack: three OkHttpClient variants and four Retrofit APIs,
 * each with its own base URL and a Gson converter. The unnamed client runs LoginApiInterceptor and
 * serves the OAuth2 and subscription APIs. The ok_http_client:protected client runs
 * TokenValidatorInterceptor and serves the aggregator API. The license-manager client has only
 * timeouts and optional logging. Both interceptors inspect responses and may replace the body with
 * a synthetic FsResponse JSON carrying a custom code, while the HTTP status and headers stay as
 * received. LOCK and mIsRefreshing are static, so every RestModule instance and both interceptors
 * share them.
 */
package br.com.oblavo.di.modules;

import android.os.ConditionVariable;
import android.text.TextUtils;

import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.FsResponseError;

import dagger.Provides;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class RestModule {
    private static final String TAG = "RestModule";
    /**
     * Connect and read timeout for every client built here, in seconds.
     */
    private static final int TIME_OUT = 30;
    /**
     * Static gate shared by both interceptors and all module instances. It is created open (true),
     * and the 469 branches close and reopen it while they hold mIsRefreshing.
     */
    private static final ConditionVariable LOCK = new ConditionVariable(true);
    /**
     * Single-entry guard for the 469 handling. compareAndSet(false, true) lets only one thread at
     * a time into the close/open section, and that thread sets it back to false.
     */
    private static final AtomicBoolean mIsRefreshing = new AtomicBoolean(false);
    /**
     * Counts constructions across all instances, used only in the constructor's debug log.
     */
    private static int counter = 0;
    private final String mOAuth2Url;
    private final String mFsUrl;
    private final String mLicenseUrl;
    private final String mSubscriptionUrl;
    private final boolean mIsLogEnabled;
    /**
     * Each interceptor is built once per module, so every client from this module shares the same
     * interceptor instance.
     */
    private final TokenValidatorInterceptor mTokenValidatorInteceptor;
    private final LoginApiInterceptor mLoginApiInterceptor;
    private AppPref mPref;
    /**
     * Argument order matters: licenseUrl is third and the subscription URL fourth. Nothing is
     * validated here, so a bad base URL only fails later, in Retrofit.Builder.baseUrl. Retrofit
     * rejects a base URL whose path does not end in '/'.
     */
    public RestModule(String oAuth2Url, String fsUrl, String licenseUrl, String subsrciptionUrl, boolean isLogEnabled) {
        this.mOAuth2Url = oAuth2Url;
        this.mFsUrl = fsUrl;
        this.mLicenseUrl = licenseUrl;
        this.mIsLogEnabled = isLogEnabled;
        this.mSubscriptionUrl = subsrciptionUrl;
        this.mTokenValidatorInteceptor = new TokenValidatorInterceptor();
        this.mLoginApiInterceptor = new LoginApiInterceptor();
        // The pre-increment makes the first instance log 1 and the second log 2.
        Logger.debug(RestModule.class.getSimpleName(),"Initialized Rest: " + ++counter);
    }

    @Singleton
    @Provides
    boolean provideIsLoggerEnabled(AppPref pref) {
        this.mPref = pref;
        // The returned flag is the constructor value, not read from pref. Because the binding is
        // @Singleton, the component calls this once and reuses the result for all three client
        // providers.
        Logger.debug(TAG, "proviedIsLoggerEnabled() " + mIsLogEnabled);
        return mIsLogEnabled;
    }

    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(boolean logEnabled) {
        Logger.debug(TAG, " provideOkHttpClient(logEnabled)");
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level BODY logs headers and full bodies. The interceptor is attached only when
        // logEnabled is true.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (logEnabled) {
            builder.addInterceptor(logging);
        }
        // Added after the logger, so the logger is the outer interceptor. It logs the request
        // before LoginApiInterceptor sees it and logs the response after LoginApiInterceptor has
        // rewritten any body.
        builder.addInterceptor(mLoginApiInterceptor);

        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);

        return builder.build();
    }

    @Singleton
    @Provides
    @Named(value = "ok_http_client:protected")
    OkHttpClient provideProtectedOkHttpClient(boolean logEnabled) {
        // Passes true, so every response on this client goes through TokenValidatorInterceptor.
        return builderOkHttpClient(logEnabled, true).build();
    }

    @Singleton
    @Provides
    @Named(value = "ok_http_client:license_manager:protected")
    OkHttpClient provideProtectedOkHttpClientLicenseManager(boolean logEnabled) {
        // Passes false, so this client gets no TokenValidatorInterceptor; its only possible
        // interceptor is the logger.
        return builderOkHttpClient(logEnabled, false).build();
    }

    /**
     * Order matters here. The validator is added before the logger, which makes the logger the
     * inner interceptor. The logger therefore records the raw server response before the validator
     * replaces its body.
     */
    private OkHttpClient.Builder builderOkHttpClient(boolean logEnabled, boolean addTokenValidatorInteceptor) {
        Logger.debug(TAG, " provideProtectedOkHttpClient: " + logEnabled);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        if (addTokenValidatorInteceptor) builder.addInterceptor(mTokenValidatorInteceptor);
        if (logEnabled) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder;
    }

    @Singleton
    @Provides
    @Named(value = "api:o_auth2")
    OAuthApi provideOAuth2Api(OkHttpClient client) {
        Logger.debug(TAG, "providing oauth2 Api " + mOAuth2Url);
        // GsonConverterFactory.create() uses a default Gson, not the GsonProvider instance that
        // the interceptors use for FsResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(mOAuth2Url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(OAuthApi.class);
    }

    @Singleton
    @Provides
    @Named(value = "api:aggregador")
    AgregadorApi provideFsApi(@Named(value = "ok_http_client:protected") OkHttpClient client) {
        Logger.debug(TAG, "providing agregadorUrl api " + mFsUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(mFsUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(AgregadorApi.class);
    }

    @Singleton
    @Provides
    @Named(value = "api:license")
    LicenseApi provideLicenceManagerApi(@Named(value = "ok_http_client:license_manager:protected") OkHttpClient client) {
        Logger.debug(TAG, "providing licenseUrl api " + mLicenseUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(mLicenseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(LicenseApi.class);
    }

    @Singleton
    @Provides
    @Named(value = "api:subscription")
    SubscriptionApi provideSubscriptionApi(OkHttpClient client) {
        Logger.debug(TAG, "providing subscription api " + mSubscriptionUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(mSubscriptionUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(SubscriptionApi.class);
    }

    /**
     * Response hook for the unnamed client, which handles only two status codes. A 400 becomes the
     * synthetic Trial_Expired response. A 200 whose URL contains getuserinfo is parsed for code
     * 469. Every other response is returned as received.
     */
    private class LoginApiInterceptor implements okhttp3.Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            switch (response.code()){
                case HttpsURLConnection.HTTP_BAD_REQUEST:
                    Logger.debug(TAG, "Code: HTTP_BAD_REQUEST");
                    // The original body is closed before it is replaced, which releases its
                    // connection. The replacement keeps status 400 and the original headers.
                    response.body().close();
                    return getSubscribeAndLogoutResponse(response);

                case HttpsURLConnection.HTTP_OK:

                    // Substring match on the full URL string, so a query string containing
                    // getuserinfo also matches.
                    if (request.url().toString().contains("getuserinfo")) {
                        Logger.debug(TAG, "Code: SUCCESS");
                        // bodyToString reads a buffered clone, so the body is still unread and can
                        // be returned to the caller below.
                        String bodyString = bodyToString(response);
                        FsResponseError fsResponseError = GsonProvider.getInstance().getGson().fromJson(bodyString, FsResponseError.class);
                        // A null parse result, for example after bodyToString returned null on an
                        // IOException, yields code 0 and skips the 469 branch.
                        int code = fsResponseError != null ? fsResponseError.getCode() : 0;
                        if (code == 469) {
                            Logger.debug(TAG, "Token expired");
                            // Only the thread that flips the flag from false to true enters. It
                            // closes and reopens LOCK, clears the flag and returns the response
                            // unchanged. A thread that loses the race falls through and also gets
                            // the unchanged response.
                            if (mIsRefreshing.compareAndSet(false, true)) {
                                LOCK.close();
                                Request.Builder originalBuilder = request.newBuilder();
                                LOCK.open();
                                mIsRefreshing.set(false);
                                return response;
                            }
                        }
                    }
                    break;
            }
            return response;
        }

        /**
         * Asks the source to buffer the whole body into memory, then reads a clone of that buffer
         * as UTF-8, so the original bytes stay available to later readers. Prints the stack trace
         * and returns null on IOException.
         */
        public String bodyToString(final Response request){
            try {
                final Response copy = request;
                BufferedSource source = copy.body().source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                return buffer.clone().readString(Charset.forName("UTF-8"));
            } catch (final IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        private RequestBody setAuthToken(String license) {
            if (license != null) {
                return new FormBody.Builder().add("authorization_token", license).build();
            }
            return null;
        }
    }

    /**
     * Response hook for the protected client. It forces Accept: application/json. For status 200
     * it consumes the body and returns a rebuilt response in every case. The original text comes
     * back for status success, and for status fail with any code. The logout response (code
     * 1010101, status fail) is returned when the body does not parse, when the status is empty, or
     * for any other status. Any non-200 becomes the Trial_Expired response.
     */
    private final class TokenValidatorInterceptor implements okhttp3.Interceptor {
        private final String tag = TokenValidatorInterceptor.class.getSimpleName();

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // header() replaces any Accept value the caller set rather than adding a second one.
            builder.header("Accept", "application/json");
            Response response = chain.proceed(builder.build());
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                // string() reads and closes the body, so every branch below must attach a new
                // body. Returning response itself would hand the caller a consumed body.
                final String bodyAsString = response.body().string();
                FsResponseError fsResponseError = GsonProvider.getInstance().getGson().fromJson(bodyAsString, FsResponseError.class);
                if (fsResponseError != null) {
                    if (!TextUtils.isEmpty(fsResponseError.getStatus())) {
                        // The match is case-insensitive, so SUCCESS also passes. For example, a
                        // body of {"status":"success"} comes back with the same text in a fresh
                        // body.
                        if (fsResponseError.getStatus().equalsIgnoreCase("success")) {
                            return getGenericResponse(response, bodyAsString);
                        } else if (fsResponseError.getStatus().equalsIgnoreCase("fail")) {
                            // 469: auth token expired
                            if (fsResponseError.getCode() == 469) {
                                // The same single-entry guard as in LoginApiInterceptor. Both arms
                                // return the original text, so the guard only decides whether LOCK
                                // is cycled, not what is returned.
                                if (mIsRefreshing.compareAndSet(false, true)) {
                                    LOCK.close();
                                    LOCK.open();
                                    mIsRefreshing.set(false);
                                    return getGenericResponse(response, bodyAsString);
                                } else {
                                    return getGenericResponse(response, bodyAsString);
                                }
                            } else {
                                Logger.error(tag, "User token expired");
                                return getGenericResponse(response, bodyAsString);
                            }
                        } else {
                            Logger.error(tag, "Caught A there");
                            return getLogoutResponse(response);
                        }
                    } else {
                        Logger.error(tag, "Caught B there");
                        return getLogoutResponse(response);
                    }
                } else {
                    Logger.error(tag, "Caught C there");
                    return getLogoutResponse(response);
                }
            } else {
                // Closes the unread body before replacing it. For example, a 401 or 500 keeps its
                // status code, but its body becomes the FsResponse with code 1010102 and status
                // Trial_Expired.
                response.body().close();
                return getSubscribeAndLogoutResponse(response);
            }
        }

        /**
         * Keeps the received status code and headers and swaps in a JSON FsResponse with code
         * 1010101 and status fail, serialized with the shared GsonProvider instance.
         */
        private Response getLogoutResponse(Response response) {
            FsResponse fsResponse = new FsResponse();
            fsResponse.setCode(1010101);
            fsResponse.setStatus("fail");
            String json = GsonProvider.getInstance().getGson().toJson(fsResponse);
            ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), json);
            return response.newBuilder().body(body).build();
        }

        /**
         * Re-wraps text that string() has already read. The media type is always application/json,
         * whatever the original Content-Type was.
         */
        private Response getGenericResponse(Response response, String bodyAsString) {
            ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), bodyAsString);
            return response.newBuilder().body(body).build();
        }

        private void setAuthHeaderForAgregador(Request.Builder builder, String token) {
            if (token != null) {
                builder.header("Authorization", "Bearer " + token);
            }
        }

        private void setAuthHeaderForLicense(Request.Builder builder, String token) {
            builder.header("Authorization", token);
        }
    }
    /**
     * Outer-class helper used by both interceptors, for a 400 or any non-200. Both callers close
     * the old body first. It keeps status and headers and replaces only the body, with code
     * 1010102 and status Trial_Expired.
     */
    private Response getSubscribeAndLogoutResponse(Response response) {
        FsResponse fsResponse = new FsResponse();
        fsResponse.setCode(1010102);
        fsResponse.setStatus("Trial_Expired");
        String json = GsonProvider.getInstance().getGson().toJson(fsResponse);
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), json);
        return response.newBuilder().body(body).build();
    }
}

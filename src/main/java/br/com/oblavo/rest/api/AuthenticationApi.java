/*
 * Declares the form-encoded POST calls that exchange tokens for an authentication token, refresh
 * it, revoke it, and merge or unmerge accounts. Every call sends the OAuth2 token in the
 * Authorization header and fills the {version} placeholder; all other values go as form fields
 * named in Api.Query. getAuthenticationToken is overloaded by arity, with six or ten String
 * arguments, and the order differs between the two: the short form sends a token and its type
 * before the device and app ids, while the long form takes the device and app ids first, then the
 * access token, refresh token, expiry and type. Results arrive as AuthenticationResponse, except
 * for revoke and unmerge, which return FsResponse.
 */
package br.com.oblavo.rest.api;

import br.com.oblavo.rest.response.AuthenticationResponse;
import br.com.oblavo.rest.response.FsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthenticationApi {

    // Authentication
    @FormUrlEncoded
    @POST(Api.AuthUrls.GET_AUTHENTICATION)
    Call<AuthenticationResponse> getAuthenticationToken(@Header(Api.Headers.AUTH) String oAuth2Token,
                                                        @Path(Api.Query.VERSION) String version,
                                                        @Field(Api.Query.TOKEN) String authToken,
                                                        @Field(Api.Query.TOKEN_TYPE) String authTokenType,
                                                        @Field(Api.Query.DEVICE_ID) String deviceId,
                                                        @Field(Api.Query.FS_APP_ID) String appId);

    // Relative path, resolved against the base URL's path
    @FormUrlEncoded
    @POST("{version}/authentication/getauthenticationtoken")
    Call<AuthenticationResponse> getAuthenticationToken(@Header(Api.Headers.AUTH) String oAuth2Token,
                                                        @Path(Api.Query.VERSION) String version,
                                                        @Field(Api.Query.DEVICE_ID) String deviceId,
                                                        @Field(Api.Query.FS_APP_ID) String appId,
                                                        @Field(Api.Query.TOKEN) String accessToken,
                                                        @Field(Api.Query.REFRESH_TOKEN) String refreshToken,
                                                        @Field(Api.Query.EXPIRE) String expiresIn,
                                                        @Field(Api.Query.TOKEN_TYPE) String tokenType);

    /**
     * A refresh sends only the app id and the refresh token, with no device id, and gets back the
     * same AuthenticationResponse shape as the initial exchange.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.REFRESH_AUTHENTICATION)
    Call<AuthenticationResponse> refreshAuthenticationToken(@Header(Api.Headers.AUTH) String oAuth2Token,
                                                            @Path(Api.Query.VERSION) String version,
                                                            @Field(Api.Query.FS_APP_ID) String appId,
                                                            @Field(Api.Query.REFRESH_TOKEN) String refreshToken);

    /**
     * The authentication token is sent under the authentication_token field rather than token, and
     * the reply is the generic FsResponse.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.SIGN_OUT_AUTHENTICATION)
    Call<FsResponse> revokeAuthentication(@Header(Api.Headers.AUTH) String oAuth2Token,
                                          @Path(Api.Query.VERSION) String version,
                                          @Field(Api.Query.AUTHENTICATION_TOKEN) String authenticationToken,
                                          @Field(Api.Query.FS_APP_ID) String appId);

    // Merge
    @FormUrlEncoded
    @POST(Api.AuthUrls.MERGE_ACCOUNT)
    Call<AuthenticationResponse> mergeAccount(@Header(Api.Headers.AUTH) String oAuth2Token,
                                              @Path(Api.Query.VERSION) String version,
                                              @Field(Api.Query.TOKEN) String authToken,
                                              @Field(Api.Query.TOKEN_TYPE) String authTokenType,
                                              @Field(Api.Query.ACCOUNT_KIT_CODE) String accountKitCode,
                                              @Field(Api.Query.DEVICE_ID) String deviceId,
                                              @Field(Api.Query.FS_APP_ID) String appId,
                                              @Field(Api.Query.SESSIONS_ID) String sessionId);

    /**
     * Unmerge needs only the current authentication token and the app id, whereas mergeAccount
     * also sends the token type, account kit code, device id and session id.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.UNMERGE_ACCOUNT)
    Call<FsResponse> unmergeAccount(@Header(Api.Headers.AUTH) String oAuth2Token,
                                    @Path(Api.Query.VERSION) String version,
                                    @Field(Api.Query.AUTHENTICATION_TOKEN) String authenticationToken,
                                    @Field(Api.Query.FS_APP_ID) String appId);
}

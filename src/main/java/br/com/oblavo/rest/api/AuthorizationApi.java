/*
 * Declares form-encoded POST calls that trade an authentication token for an authorization token,
 * refresh or revoke that token, and fetch user info with it. Each call sends the OAuth2 token in
 * the Authorization header and fills {version}; token values go as form fields.
 */
package br.com.oblavo.rest.api;

import br.com.oblavo.rest.response.AuthenticationResponse;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthorizationApi {

    // Authorization
    @FormUrlEncoded
    @POST(Api.AuthUrls.GET_AUTHORIZATION)
    Call<AuthenticationResponse> getAuthorizationToken(@Header(Api.Headers.AUTH) String oAuth2Token,
                                                       @Path(Api.Query.VERSION) String version,
                                                       @Field(Api.Query.AUTHENTICATION_TOKEN) String token,
                                                       @Field(Api.Query.FS_APP_ID) String appId,
                                                       @Field(Api.Query.SSO_APP_ID) String ssoAppId);

    /**
     * Only the refresh token is sent here; unlike the authentication refresh, there is no app id.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.REFRESH_AUTHORIZATION)
    Call<AuthenticationResponse> refreshAuthorizationToken(@Header(Api.Headers.AUTH) String oAuth2Token,
                                                           @Path(Api.Query.VERSION) String version,
                                                           @Field(Api.Query.REFRESH_TOKEN) String refreshToken);

    /**
     * The authorization token goes under authorization_token, and the reply is the generic
     * FsResponse rather than a token.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.SIGN_OUT_AUTHORIZATION)
    Call<FsResponse> revokeAuthorization(@Header(Api.Headers.AUTH) String oAuth2Token,
                                         @Path(Api.Query.VERSION) String version,
                                         @Field(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken);

    /**
     * The authorization token travels as a form field in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST(Api.AuthUrls.GET_USER_INFO)
    Call<GetUserInfo> getUserInfo(@Header(Api.Headers.AUTH) String oAuth2Token,
                                         @Path(Api.Query.VERSION) String version,
                                         @Field(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken);
}

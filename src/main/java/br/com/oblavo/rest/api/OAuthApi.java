/*
 * Declares the OAuth2 token endpoint calls: an authorization-code exchange, a refresh, and a
 * revoke. The exchange and the refresh post form fields to the same path, and the grantType
 * argument selects the flow.
 */
package br.com.oblavo.rest.api;

import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.OAuth2Token;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OAuthApi {

    @FormUrlEncoded
    @POST(Api.OAuthUrls.OAUTH_TOKEN)
    Call<OAuth2Token> getOAuth2Token(@Field(Api.Query.CODE) String code,
                                     @Field(Api.Query.CLIENT_ID) String clientId,
                                     @Field(Api.Query.GRANT_TYPE) String grantType,
                                     @Field(Api.Query.CLIENT_SECRET) String clientSecret,
                                     @Field(Api.Query.REDIRECT_URI) String redirectUri);

    /**
     * Unlike the code exchange, a refresh also sends an Authorization header alongside the client
     * id and secret.
     */
    @FormUrlEncoded
    @POST(Api.OAuthUrls.OAUTH_TOKEN)
    Call<OAuth2Token> refreshOAuth2Token(@Field(Api.Query.REFRESH_TOKEN) String refreshToken,
                                         @Field(Api.Query.CLIENT_ID) String clientId,
                                         @Field(Api.Query.GRANT_TYPE) String grantType,
                                         @Field(Api.Query.CLIENT_SECRET) String clientSecret,
                                         @Header(Api.Headers.AUTH) String httpAuthHeader);

    /**
     * Revoking sends only the access token, in the header, with no form fields.
     */
    @POST(Api.OAuthUrls.OAUTH_TOKEN_REVOKE)
    Call<FsResponse> revokeOAuth2Token(@Header(Api.Headers.AUTH) String oAuth2AccessToken);
}

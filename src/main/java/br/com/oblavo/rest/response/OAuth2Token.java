/*
 * Extends FsResponse with the token fields of an OAuth2-style reply, so status and code sit
 * alongside them. There are no setters, so values come only from deserialization. The expiry stays
 * the string found under expires_in.
 */
package br.com.oblavo.rest.response;

import com.google.gson.annotations.SerializedName;

public final class OAuth2Token extends FsResponse {

    @SerializedName("expires_in")
    private String expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("user_data")
    private String userData;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("state_param")
    private String stateParam;

    @SerializedName("access_token")
    private String accessToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getUserData() {
        return userData;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getStateParam() {
        return stateParam;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

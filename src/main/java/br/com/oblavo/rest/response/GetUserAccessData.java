/*
 * Holds the token set that GetUserInfoData reads from its sso key. Gson maps the fields through
 * the SerializedName keys, and setters allow later changes. It carries the same kinds of values as
 * OAuth2Token but does not extend FsResponse. It therefore has no status, code or throwable of its
 * own.
 */
package br.com.oblavo.rest.response;

import com.google.gson.annotations.SerializedName;

public class GetUserAccessData {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Unlike OAuth2Token's expires_in, the expiry here comes from the key expire and stays a
     * String.
     */
    @SerializedName("expire")
    private String expiresTime;

    @SerializedName("user_data")
    private String userData;

    @SerializedName("state_param")
    private String stateParam;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getStateParam() {
        return stateParam;
    }

    public void setStateParam(String stateParam) {
        this.stateParam = stateParam;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

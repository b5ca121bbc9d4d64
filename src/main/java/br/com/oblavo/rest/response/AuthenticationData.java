/*
 * Gson fills this token and session payload by reflection, using the SerializedName keys. Every
 * value stays a raw String, and only the getters expose it.
 */
package br.com.oblavo.rest.response;

import com.google.gson.annotations.SerializedName;

public final class AuthenticationData {

    @SerializedName("authentication_token")
    private String authenticationToken;

    /**
     * The expiry arrives under the key expires_time and is kept as text without parsing.
     */
    @SerializedName("expires_time")
    private String expireTime;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("authorization_token")
    private String authorizationToken;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("reason")
    private String reason;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getSessionId() {
        return sessionId;
    }
}

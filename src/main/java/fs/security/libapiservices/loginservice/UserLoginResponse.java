package fs.security.libapiservices.loginservice;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped login reply: the access token sent as bearer token on later calls.
 */
public class UserLoginResponse {
    private static final String FIELD_TOKEN = "token";

    @SerializedName(FIELD_TOKEN)
    private String mToken;

    public String getToken() {
        return mToken;
    }
}

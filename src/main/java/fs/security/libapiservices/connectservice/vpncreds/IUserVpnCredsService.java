/*
 * Retrofit GET for credentials. The server code fills the path segment, so ab becomes
 * user/getvpncreds/ab, and the JSON maps to UserVPNCredsResponse.
 */
package fs.security.libapiservices.connectservice.vpncreds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IUserVpnCredsService {
    String PATH_SERVER_CODE = "serverCode";
    String PATH_USER_GET_VPN_CREDS = "user/getvpncreds/{" + PATH_SERVER_CODE + "}";

    @GET(PATH_USER_GET_VPN_CREDS)
    Call<UserVPNCredsResponse> getVpnCreds(@Path(PATH_SERVER_CODE) String serverCode);
}

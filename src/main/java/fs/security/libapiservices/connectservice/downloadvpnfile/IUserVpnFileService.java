/*
 * Retrofit definition of a GET for the file. The region code replaces the {serverCode} segment, so
 * ab gives user/downloadFile/ab.
 */
package fs.security.libapiservices.connectservice.downloadvpnfile;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IUserVpnFileService {

    String PATH_SERVER_CODE = "serverCode";
    String PATH_USER_GET_VPN_CREDS = "user/downloadFile/{" + PATH_SERVER_CODE + "}";


    @GET(PATH_USER_GET_VPN_CREDS)
    Call<ResponseBody> getVpnFile(@Path(PATH_SERVER_CODE) String serverCode);
}

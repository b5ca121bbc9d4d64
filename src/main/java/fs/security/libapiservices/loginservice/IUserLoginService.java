/*
 * Retrofit form-encoded POST to user/login that sends the extref field and expects a
 * UserLoginResponse.
 */
package fs.security.libapiservices.loginservice;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUserLoginService {
    String PATH_USER_LOGIN = "user/login";

    @FormUrlEncoded
    @POST(PATH_USER_LOGIN)
    Call<UserLoginResponse> getAccessToken(@Field("extref") String extRef);
}

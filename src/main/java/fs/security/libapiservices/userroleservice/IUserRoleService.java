/*
 * Retrofit description of the GET endpoint that returns the current user's role and limits.
 */
package fs.security.libapiservices.userroleservice;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IUserRoleService {
    String PATH_USER_GET_USER_ROLE = "user/getUserRole";

    @GET(PATH_USER_GET_USER_ROLE)
    Call<UserRoleResponse> getUserRole();
}

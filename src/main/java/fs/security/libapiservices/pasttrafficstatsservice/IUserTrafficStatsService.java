/*
 * Retrofit GET to user/gettrafficStats with no parameters, parsed into UserTrafficStatsResponse.
 */
package fs.security.libapiservices.pasttrafficstatsservice;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IUserTrafficStatsService {
    String PATH_USER_GET_TRAFFIC_STATS = "user/gettrafficStats";

    @GET(PATH_USER_GET_TRAFFIC_STATS)
    Call<UserTrafficStatsResponse> getTrafficStats();
}

/*
 * Retrofit description of the single GET endpoint that returns every region together with its
 * zones.
 */
package fs.security.libapiservices.regionsandzonesservice;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IRegionsAndZoneService {
    String PATH_ALL_SERVER = "user/getRegionsAndZones";

    @GET(PATH_ALL_SERVER)
    Call<RegionsAndZonesResponse> getAllServers();
}

/*
 * Declares three Retrofit calls to the aggregator service: a license-share POST whose body is
 * serialized by the configured converter, and two GETs for package info and storage space. Each
 * call takes the Authorization header, fills the version and carrier placeholders of its path, and
 * appends extref_fixo as a boolean query parameter. The paths come from Api.FsUrls and have no
 * leading slash, so Retrofit resolves them relative to the base URL's path.
 */
package br.com.oblavo.rest.api;

import br.com.oblavo.rest.request.LicenseShareRequest;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.fs.CloudStorageResponse;
import br.com.oblavo.rest.response.fs.GetPackagesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AgregadorApi {

    /**
     * The operator argument fills the {carrier} placeholder, not an {operator} one, and the
     * boolean is sent as the text true or false.
     */
    @POST(Api.FsUrls.SHARE_LICENSE)
    Call<FsResponse> shareLicense(@Header(Api.Headers.AUTH) String authentication,
                                  @Path(Api.Query.VERSION) String version,
                                  @Path(Api.Query.CARRIER) String operator,
                                  @Body LicenseShareRequest request,
                                  @Query(Api.Query.EXTREF_FIXO) boolean extRef);

    @GET(Api.FsUrls.PACKAGE_INFO)
    Call<GetPackagesResponse> getPackageInfo(@Header(Api.Headers.AUTH) String authentication,
                                             @Path(Api.Query.VERSION) String version,
                                             @Path(Api.Query.CARRIER) String operator,
                                             @Query(Api.Query.EXTREF_FIXO) boolean extRef);

    @GET(Api.FsUrls.STORAGE_INFO)
    Call<CloudStorageResponse> getStorageSpace(@Header(Api.Headers.AUTH) String authentication,
                                               @Path(Api.Query.VERSION) String version,
                                               @Path(Api.Query.CARRIER) String operator,
                                               @Query(Api.Query.EXTREF_FIXO) boolean extRef);
}

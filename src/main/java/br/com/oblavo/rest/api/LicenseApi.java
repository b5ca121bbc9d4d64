/*
 * Declares create, read, read-all, update and delete calls for licenses; all of them fill the
 * {version} and {operator} placeholders and carry extref_fixo as a boolean query parameter. Create
 * and update send their data as form fields, while delete and read-all put the authorization token
 * in the query string. The calls on a single license add {license_id} to the path, and read-all
 * targets the users collection instead.
 */
package br.com.oblavo.rest.api;

import br.com.oblavo.rest.response.fs.CreateLicenseResponse;
import br.com.oblavo.rest.response.fs.LicenseResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LicenseApi {

    /**
     * Creating posts to the collection path with no license id, and the reply type is
     * CreateLicenseResponse, not the LicenseResponse returned by the other calls.
     */
    @FormUrlEncoded
    @POST(Api.FsUrls.LICENSE_CREATE)
    Call<CreateLicenseResponse> createLicense(
            @Header(Api.Headers.AUTH) String oAuth2Token,
            @Path(Api.Query.VERSION) String version,
            @Path(Api.Query.OPERATOR) String carrier,
            @Field(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken,
            @Field(Api.Query.USER_NAME) String user_name,
            @Field(Api.Query.DEVICE_NAME) String deviceName,
            @Field(Api.Query.DEVICE_ID) String deviceId,
            @Field(Api.Query.OS_TYPE) String osType,
            @Field(Api.Query.OS_VERSION) String osVersion,
            @Field(Api.Query.PUSH_ID) String pushId,
            @Query(Api.Query.EXTREF_FIXO) boolean extRef
    );

    /**
     * A Retrofit DELETE carries no form body, so the authorization token goes in the query string.
     */
    @DELETE(Api.FsUrls.LICENSE)
    Call<LicenseResponse> deleteLicense(
            @Header(Api.Headers.AUTH) String oAuth2Token,
            @Path(Api.Query.VERSION) String version,
            @Path(Api.Query.OPERATOR) String carrier,
            @Path(Api.Query.LICENSE_ID) String licenseId,
            @Query(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken,
            @Query(Api.Query.EXTREF_FIXO) boolean extRef
    );

    @FormUrlEncoded
    @GET(Api.FsUrls.LICENSE)
    Call<LicenseResponse> readLicense(
            @Header(Api.Headers.AUTH) String oAuth2Token,
            @Path(Api.Query.VERSION) String version,
            @Path(Api.Query.OPERATOR) String carrier,
            @Path(Api.Query.LICENSE_ID) String licenseId,
            @Field(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken,
            @Query(Api.Query.EXTREF_FIXO) boolean extRef
    );

    /**
     * Reading all licenses goes through the users path, with the token as a query parameter
     * because the GET has no body.
     */
    @GET(Api.FsUrls.LICENSE_READ_ALL)
    Call<LicenseResponse> readAllLicense(
            @Header(Api.Headers.AUTH) String oAuth2Token,
            @Path(Api.Query.VERSION) String version,
            @Path(Api.Query.OPERATOR) String carrier,
            @Query(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken,
            @Query(Api.Query.EXTREF_FIXO) boolean extRef
    );

    /**
     * Update sends only the user name, device name and push id; device id, OS type and OS version
     * are sent only by createLicense.
     */
    @FormUrlEncoded
    @PUT(Api.FsUrls.LICENSE)
    Call<LicenseResponse> updateLicense(
            @Header(Api.Headers.AUTH) String oAuth2Token,
            @Path(Api.Query.VERSION) String version,
            @Path(Api.Query.OPERATOR) String carrier,
            @Path(Api.Query.LICENSE_ID) String licenseId,
            @Field(Api.Query.AUTHORIZATION_TOKEN) String authorizationToken,
            @Field(Api.Query.USER_NAME) String user_name,
            @Field(Api.Query.DEVICE_NAME) String deviceName,
            @Field(Api.Query.PUSH_ID) String pushId,
            @Query(Api.Query.EXTREF_FIXO) boolean extRef
    );
}

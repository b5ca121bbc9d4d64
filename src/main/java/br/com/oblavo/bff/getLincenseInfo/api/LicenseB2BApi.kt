/*
 * Retrofit endpoints for creating, updating, deleting, listing and sharing licenses. Each call
 * takes the Authorization header value exactly as given, so the caller must add any scheme prefix.
 * Each call returns an unexecuted Call that the caller runs with execute or enqueue.
 */
package br.com.oblavo.bff.getLincenseInfo.api

import br.com.oblavo.mvp.presenter.LicenseManagerRequest
import br.com.oblavo.rest.request.LicenseShareRequest
import br.com.oblavo.rest.response.FsResponse
import br.com.oblavo.rest.response.fs.License
import br.com.oblavo.rest.response.fs.LicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponseData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LicenseB2BApi {

    @POST("license")
    fun createLicense( @Header("Authorization") authToken : String, @Body licenseRequest : LicenseManagerRequest)
            : Call<License>


    /**
     * The license_id path segment is filled from key, so update and delete address one license by
     * that value.
     */
    @PUT("license/{license_id}")
    fun updateLicense( @Header("Authorization") authToken : String, @Path("license_id") key: String,
                       @Body licenseRequest : LicenseManagerRequest)
            : Call<LicenseResponse>

    @DELETE("license/{license_id}")
    fun deleteLicense( @Header("Authorization") authToken : String, @Path("license_id") key: String)
            : Call<LicenseResponse>

    @GET("licenses")
    fun readAllLicense( @Header("Authorization") authToken : String)
            : Call<LicenseResponseData>

    /**
     * The product segment of this path is fixed at 1, so the call always shares licenses of that
     * product.
     */
    @POST("license/product/1/share")
    fun shareLicense( @Header("Authorization") authToken : String, @Body licenseShareRequest: LicenseShareRequest)
            : Call<FsResponse>
}

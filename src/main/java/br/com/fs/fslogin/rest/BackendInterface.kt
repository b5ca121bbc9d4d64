/*
 * Declares the Retrofit calls for a phone PIN flow (send, resend, validate, authorize) and for
 * carrier-scoped Firebase user checks and custom token creation. Each method only builds a Call,
 * and nothing is sent until the caller executes or enqueues it.
 */
package br.com.fs.fslogin.rest

import br.com.fs.fslogin.rest.pin.AuthorizeRequest
import br.com.fs.fslogin.rest.pin.AuthorizeResponse
import br.com.fs.fslogin.rest.pin.PinRequest
import br.com.fs.fslogin.rest.pin.PinResponse
import br.com.fs.fslogin.rest.pin.ResendRequest
import br.com.fs.fslogin.rest.pin.ValidatePincodeRequest
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BackendInterface {

    @POST("/phone-auth/send")
    fun sendPin(
            @Header("Authorization") authorization: String,
            @Body request: PinRequest
    ): Call<PinResponse>

    @POST("/phone-auth/resend")
    fun resendPin(@Header("Authorization") authorization: String,
                  @Body request: ResendRequest
    ): Call<PinResponse>

    @POST("/phone-auth/validate")
    fun validatePin(@Header("Authorization") authorization: String,
                    @Body request: ValidatePincodeRequest
    ): Call<PinResponse>

    /**
     * Exchanges the fs custom token a validation gave for a Firebase custom token.
     */
    @POST("/phone-auth/authorize")
    fun authorize(@Header("Authorization") authorization: String,
                  @Body request: AuthorizeRequest
    ): Call<AuthorizeResponse>

    /**
     * The fixed User-Agent header is sent alongside the Authorization parameter. The carrier fills
     * the path segment, and the Boolean becomes extref_fixo=true or false in the query string.
     */
    @Headers("User-Agent: android")
    @GET("/V3/firebase/{carrier}/verify-user")
    fun verifyUser(@Header("Authorization") authorization: String,
                   @Path("carrier") carrier: String,
                   @Query("extref_fixo") isFixedLine: Boolean
    ): Call<DataEnvelope>

    /**
     * Multipart body: the access token travels as a form part rather than a header, so this is the
     * only call here with no Authorization parameter.
     */
    @Multipart
    @POST("/V3/firebase/{carrier}/sso/customtoken/security")
    fun createCustomToken(
        @Path("carrier") carrier: String,
        @Query("vivo_fixa") isFixedLine: Boolean,
        @Part("access_token") accessToken: RequestBody
    ): Call<DataEnvelope>
}

/*
 * Retrofit interface for the NPS API with two POST routes. One sends the model to a per-carrier
 * insert path and receives an NpsModel back. The BFF route takes auth, brand, correlation and
 * requester headers from the caller and returns an NPSResult.
 */
package br.com.fs.nps.api

import br.com.fs.nps.NpsModel
import br.com.fs.nps.bff.NPSResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface NpsService {
    @POST("nps/{carrier}/insert")
    fun npsRateService(@Path("carrier") carrier: String,
                @Body npsModel: NpsModel): Call<NpsModel>

    /**
     * These two fixed headers are added to every BFF submission, alongside the four headers the
     * caller passes in.
     */
    @Headers("Content-Type: application/json", "X-FS-Is-BFF: true")
    @POST("nps")
    fun submitNpsBFF(@Header("Authorization") authToken: String,
                     @Header("X-FS-Brand-Name") brandName: String,
                     @Header("X-FS-Correlation-ID") correlationId: String,
                     @Header("X-FS-Requester-Name") requesterName: String,
                     @Body npsRequest: NpsModel): Call<NPSResult>
}

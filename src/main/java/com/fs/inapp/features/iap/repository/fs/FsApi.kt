/*
 * Declares two Retrofit POST endpoints that send a subscription request with an Authorization
 * header. Each returns an unexecuted Call, so nothing is sent until the caller enqueues or
 * executes it.
 */
package com.fs.inapp.features.iap.repository.fs

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface FsApi {

    /**
     * The carrier argument fills the path segment, so hero gives subscription/hero.
     */
    @Headers("User-Agent: Android")
    @POST("subscription/{carrier}")
    fun subscriptionIap(
        @Path("carrier") carrier: String,
        @Header("Authorization") bearer: String,
        @Body fsRequest: FsSubscriptionRequest
    ): Call<FsResponse>

    /**
     * Takes the same header and body as subscriptionIap but posts to a fixed path.
     */
    @Headers("User-Agent: Android")
    @POST("subscription/inapp")
    fun subscriptionIapBff(
        @Header("Authorization") bearer: String,
        @Body fsRequest: FsSubscriptionRequest
    ): Call<FsResponse>
}

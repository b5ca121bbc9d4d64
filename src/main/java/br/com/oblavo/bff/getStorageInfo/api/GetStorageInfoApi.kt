/*
 * Retrofit GET to the relative path quota, which sends the given Authorization header and parses
 * the body into StorageInfo.
 */
package br.com.oblavo.bff.getStorageInfo.api

import br.com.oblavo.bff.getStorageInfo.StorageInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface GetStorageInfoApi {

    @GET("quota")
    fun getStorageInfo(@Header("Authorization") authToken: String): Call<StorageInfo>
}

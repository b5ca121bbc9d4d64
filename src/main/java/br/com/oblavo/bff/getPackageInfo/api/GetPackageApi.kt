/*
 * Retrofit endpoint that fetches package data using the given Authorization header.
 */
package br.com.oblavo.bff.getPackageInfo.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface GetPackageApi {

    @GET("packs")
    fun getPackageInfoData( @Header("Authorization") authToken : String)
            : Call<GetPackageInfoResponse>
}

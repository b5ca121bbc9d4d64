/*
 * Holds a separate, lazily built Retrofit client for the offer service on the Firebase storage
 * host, with Gson conversion and 45-second timeouts, and hands out OfferApiService proxies created
 * from it.
 */
package com.fs.inapp.features.iap.network

import com.fs.inapp.features.iap.repository.multioffers.OfferApiService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitOffer {

    private var retrofit: Retrofit? = null
    private var baseUrl = "https://firebasestorage.googleapis.com"

    fun getInstance(): Retrofit {
        if (retrofit == null) {
            val interceptor = HttpLoggingInterceptor()
            // Unlike RetrofitInstance, bodies are logged in every build type.
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            val okHttpClientBuilder = OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
            retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build()
        }
        return retrofit!!
    }

    /**
     * Each call creates a new service proxy, but all of them share the one cached client and its
     * connection pool.
     */
    fun offerService(): OfferApiService {
        return getInstance().create(OfferApiService::class.java)
    }
}

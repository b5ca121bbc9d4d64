/*
 * Lazily builds and caches one Retrofit client for the purchase API, with Gson conversion,
 * 45-second connect and read timeouts and body logging only in debug builds. When
 * IapActivity.isBff is true at build time, it switches to the bff base URL and adds an interceptor
 * that stamps brand, requester, correlation and BFF headers on each request. Set isBff before the
 * first getInstance call, because the cached client is returned unchanged afterwards.
 */
package com.fs.inapp.features.iap.network

import com.fs.inapp.BuildConfig
import com.fs.inapp.features.iap.ui.IapActivity

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {

    companion object {

        /**
         * Public and mutable: setting it to null makes the next getInstance call rebuild with the
         * current isBff flag.
         */
        var retrofit: Retrofit? = null

        fun getInstance(): Retrofit {
            if (retrofit == null) {
                var baseUrl = "http://localhost:18080/iap/V3/"
                val interceptor = HttpLoggingInterceptor()
                // BODY level logs full request and response bodies, in debug builds only.
                interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                val okHttpClientBuilder = OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .connectTimeout(45, TimeUnit.SECONDS)
                        .readTimeout(45, TimeUnit.SECONDS)

                // Example: isBff false at the first call gives the V3 base URL with no header
                // interceptor, and that client stays even if isBff later turns true.
                if (IapActivity.isBff) {
                    baseUrl = "http://localhost:18080/iap/bff/api/v2/"
                    okHttpClientBuilder.addInterceptor(
                        object : Interceptor {
                            // correlation_id is read inside intercept, so each request carries the
                            // value current when it is sent, not when the client was built.
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val requestBuilder = chain.request().newBuilder()
                                requestBuilder
                                        .addHeader("X-FS-Brand-Name", "demo")
                                        .addHeader("X-FS-Requester-Name", "demo-app-android")
                                        .addHeader("X-FS-Correlation-ID", IapActivity.correlation_id)
                                        .addHeader("X-FS-Is-BFF", "true")
                                        .build()
                                return chain.proceed(requestBuilder.build())
                            }
                        }
                    )
                }
                retrofit = Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClientBuilder.build())
                        .build()
            }
            return retrofit!!
        }
    }
}

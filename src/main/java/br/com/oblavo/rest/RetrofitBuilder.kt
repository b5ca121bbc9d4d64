/*
 * Each getInstance call builds a new Retrofit client on an OkHttp client that has
 * ChainInterceptor, a logging interceptor, and 45-second connect and read timeouts. The shared
 * retrofit field is cleared and then overwritten, so it always holds the client built last.
 */
package br.com.oblavo.rest

import br.com.oblavo.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuilder {

    companion object {
        var retrofit: Retrofit? = null

        fun getInstance(url: String?): Retrofit {
            retrofit = null
            val logging = HttpLoggingInterceptor()
            // BODY logs full request and response bodies, in debug builds only.
            logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(ChainInterceptor())
                    .addInterceptor(logging)
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
            retrofit = Retrofit.Builder()
                    .baseUrl(url ?: BuildConfig.URL_BFF)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient.build())
                    .build()
            return retrofit!!
        }
    }
}

/*
 * Dagger module that builds the NPS network and storage stack: a Retrofit NpsService over OkHttp,
 * the app's NPS SharedPreferences, and the local and remote repositories wired from them. The base
 * URL comes from isBff at construction, unless the companion's test switch is set, which overrides
 * it for every module instance. None of the @Provides methods is scoped, so each request for the
 * service builds a new OkHttp client and Retrofit instance.
 */
package br.com.fs.nps.di

import android.content.Context
import android.content.SharedPreferences

import br.com.fs.nps.BuildConfig
import br.com.fs.nps.api.NpsService
import br.com.fs.nps.respository.NpsRepositoryLocal
import br.com.fs.nps.respository.NpsRepositoryRemote

import dagger.Module
import dagger.Provides

import javax.inject.Named

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NpsModule(val context: Context, var isBff: Boolean) {

    /**
     * Computed once at construction, so changing isBff afterwards does not change baseUrl.
     */
    var baseUrl = if(isBff) BuildConfig.NPS_BFF_END_POINT else BuildConfig.NPS_END_POINT

    /**
     * Process-wide test override. After swapForTest runs, isTest stays true and every later
     * providesNpsService call uses the mock URL, since nothing here resets it.
     */
    companion object {
        var baseUrlTest = "https://aggregator.service.example/V3/"
        var isTest = false
        fun swapForTest(mockUrl: String) {
            baseUrlTest = mockUrl
            isTest = true
        }
    }

    @Provides
    fun providesNpsService(): NpsService {
        val okHttpBuilder = OkHttpClient.Builder()

        val interceptor = HttpLoggingInterceptor()
        // Debug builds log headers and full bodies; only Authorization is masked in the log.
        interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        interceptor.redactHeader("Authorization")
        okHttpBuilder.addInterceptor(interceptor)

        val okHttpClient = okHttpBuilder.build()

        // Retrofit requires the base URL to end with "/" so that relative paths such as
        // "nps/{carrier}/insert" resolve beneath it.
        val retrofit = Retrofit.Builder()
            .baseUrl(if(!isTest) baseUrl else baseUrlTest)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        return retrofit.create(NpsService::class.java)
    }

    @Provides
    @Named("NpsPrefs")
    fun providesPreferences() =
            context.applicationContext.getSharedPreferences(NpsRepositoryLocal.NPS_PREF_NAME, Context.MODE_PRIVATE)

    @Provides
    fun providesLocalRepository(@Named("NpsPrefs") preferences: SharedPreferences) =
            NpsRepositoryLocal(preferences)

    @Provides
    fun providesRemoteRepository(npsService: NpsService, local: NpsRepositoryLocal) =
            NpsRepositoryRemote(npsService, local)

}

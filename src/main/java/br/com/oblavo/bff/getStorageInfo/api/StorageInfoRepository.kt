/*
 * Fetches storage information over HTTP and reports it as LiveData. Each getStorageInfo call
 * builds a new LiveData and result object, queues the Retrofit call, and returns the still-empty
 * LiveData at once. Retrofit later runs one of the two callbacks, which fills the result and posts
 * it.
 */
package br.com.oblavo.bff.getStorageInfo.api

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import br.com.oblavo.bff.getStorageInfo.StorageInfo
import br.com.oblavo.mvp.presenter.CloudStorageRequest
import br.com.oblavo.rest.BFFResponseState
import br.com.oblavo.rest.RetrofitBuilder
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StorageInfoRepository {

    private val api = RetrofitBuilder.getInstance(null).create(GetStorageInfoApi::class.java)

    fun getStorageInfo(request: CloudStorageRequest): LiveData<GetStorageInfoResult> {
        val data = MutableLiveData<GetStorageInfoResult>()
        val result = GetStorageInfoResult()

        // The token gets a Bearer prefix, so the token abc is sent as Bearer abc.
        val call: Call<StorageInfo> = api.getStorageInfo("Bearer ${request.authorizationToken}")
        call.enqueue(object : Callback<StorageInfo> {
            override fun onResponse(call: Call<StorageInfo>, response: Response<StorageInfo>) {
                // Any code outside 200 to 299 counts as an error. For example, a 404 stores the
                // error body text in state, or an empty string when there is no error body, and
                // stores 404 in code, while packageResponse stays null.
                if (HttpURLConnection.HTTP_OK > response.code() || HttpURLConnection.HTTP_MULT_CHOICE - 1 < response.code()) {
                    var errorMessage : String = response.errorBody()?.string() ?: ""
                    result.state = errorMessage
                    result.code = response.code()
                } else {
                    // On a 2xx reply, state becomes SUCCESS even when body() is null, and code
                    // stays 0.
                    result.packageResponse = response.body()
                    result.state = BFFResponseState.SUCCESS.name
                }
                // postValue is used because the callback may run off the main thread.
                data.postValue(result)
            }

            override fun onFailure(call: Call<StorageInfo>, t: Throwable) {
                // A transport failure sets only throwable, so state stays empty and code stays 0.
                result.throwable = t
                data.postValue(result)
            }
        })

        return data
    }
}

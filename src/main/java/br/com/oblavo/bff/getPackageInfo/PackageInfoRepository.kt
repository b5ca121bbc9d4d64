/*
 * Runs the package GET asynchronously and turns its outcome into a GetPackageBFFResult posted to a
 * new LiveData. A 2xx reply stores the body and the SUCCESS state name. Any other reply stores the
 * error body text in state, plus the code. A network failure stores only the throwable.
 */
package br.com.oblavo.bff.getPackageInfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import br.com.oblavo.bff.getPackageInfo.api.GetPackageApi
import br.com.oblavo.bff.getPackageInfo.api.GetPackageBFFResult
import br.com.oblavo.bff.getPackageInfo.api.GetPackageInfoResponse
import br.com.oblavo.rest.BFFResponseState
import br.com.oblavo.rest.RetrofitBuilder
import br.com.oblavo.rest.request.PackageRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackageInfoRepository() {
    val api: GetPackageApi = RetrofitBuilder.getInstance(null).create(GetPackageApi::class.java)

    fun getPackageInfoData(request: PackageRequest): LiveData<GetPackageBFFResult> {
        val data = MutableLiveData<GetPackageBFFResult>()
        val getPackageResult = GetPackageBFFResult()
        // The token is prefixed with "Bearer " here, so request.authorizationToken must be the
        // bare token.
        api.getPackageInfoData("Bearer ${request.authorizationToken}").enqueue(object : Callback<GetPackageInfoResponse> {
            override fun onResponse(call: Call<GetPackageInfoResponse>, response: Response<GetPackageInfoResponse>) {
                when (response.code()) {
                    in 200..299 -> {

                        getPackageResult.getPackageInfoResponse = response.body()
                        getPackageResult.state = BFFResponseState.SUCCESS.name

                    }

                    else -> {

                        // Here state carries the error body text instead of a state name, so
                        // callers detect success only by comparing state with SUCCESS.name.
                        getPackageResult.state = response.errorBody()?.string().orEmpty()
                        getPackageResult.code = response.code()
                    }
                }
                // postValue works from any thread, and observers receive the value on the main
                // thread.
                data.postValue(getPackageResult)
            }

            override fun onFailure(call: Call<GetPackageInfoResponse>, t: Throwable) {

                // On failure, state stays "" and code stays 0.
                getPackageResult.throwable = t
                data.postValue(getPackageResult)
            }
        })

        // This returns before the request finishes, so the LiveData holds no value until one of
        // the callbacks posts.
        return data
    }
}

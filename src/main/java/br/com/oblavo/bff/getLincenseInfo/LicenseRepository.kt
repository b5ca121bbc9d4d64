/*
 * Sends license requests to the backend through a Retrofit API and turns each asynchronous reply
 * into a LiveData value. Every method follows the same path: it builds a fresh MutableLiveData and
 * result object, enqueues the call, returns the LiveData at once, and later posts the result from
 * onResponse or onFailure. A status code from 200 to 299 means success and sets the SUCCESS state
 * name. Any other code stores the error body text as the status, and onFailure stores the
 * Throwable. The api client is the only state shared between calls.
 */
package br.com.oblavo.bff.getLincenseInfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import br.com.oblavo.bff.getLincenseInfo.api.GetLicenseResult
import br.com.oblavo.bff.getLincenseInfo.api.LicenseB2BApi
import br.com.oblavo.mvp.presenter.LicenseManagerRequest
import br.com.oblavo.rest.BFFResponseState
import br.com.oblavo.rest.RetrofitBuilder
import br.com.oblavo.rest.request.LicenseShareRequest
import br.com.oblavo.rest.response.FsResponse
import br.com.oblavo.rest.response.fs.CreateLicenseResponse
import br.com.oblavo.rest.response.fs.License
import br.com.oblavo.rest.response.fs.LicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponseData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LicenseRepository {

    /**
     * Built once when the repository is created and reused by every call below.
     */
    val api: LicenseB2BApi = RetrofitBuilder.getInstance(null)
            .create(LicenseB2BApi::class.java)

    fun getLicense(request: LicenseManagerRequest) : LiveData<LicenseResponseData>  {

        val data  = MutableLiveData<LicenseResponseData>()
        // Holds status, code and throwable next to the body, but only licenseResponse is posted
        // below.
        val licenseResult = GetLicenseResult()

        // This call puts "Bearer " in front of the token, while the other methods pass
        // authorizationToken as it is.
        val call = api.readAllLicense("Bearer " + request.authorizationToken)

        call.enqueue(object : Callback<LicenseResponseData> {

            override fun onResponse(call: Call<LicenseResponseData>, response: Response<LicenseResponseData>) {
                // Any 2xx code counts as success, for example 200 or 201. A 404 goes to the else
                // branch, which records its code and error text.
                if(response.code() in (200..299)) {
                    licenseResult.licenseResponse = response.body()!!
                    licenseResult.status = BFFResponseState.SUCCESS.name
                }else{
                    // orEmpty turns a missing error body into an empty status string.
                    licenseResult.status = response.errorBody()?.string().orEmpty()
                    licenseResult.code = response.code()
                }

                // postValue can be called from any thread and delivers on the main thread. On the
                // error branch, the posted licenseResponse is whatever GetLicenseResult began
                // with.
                data.postValue(licenseResult.licenseResponse)
            }

            override fun onFailure(call: Call<LicenseResponseData>, t: Throwable) {
                licenseResult.throwable = t
                data.postValue(licenseResult.licenseResponse)
            }

        })
        // Returned before the request completes, so it holds no value until one of the callbacks
        // posts.
        return data
    }

    fun deleteLicense(request: LicenseManagerRequest) : LiveData<LicenseResponse>  {

        val data  = MutableLiveData<LicenseResponse>()
        // Declared as var because success replaces this placeholder with the body object, while
        // errors and failures fill in the placeholder itself.
        var licenseResult = LicenseResponse()

        val call = api.deleteLicense(request.authorizationToken, request.licenseId)

        call.enqueue(object : Callback<LicenseResponse> {

            override fun onResponse(call: Call<LicenseResponse>, response: Response<LicenseResponse>) {
                if(response.code() in (200..299)) {
                    // the server's body replaces the placeholder result
                    licenseResult = response.body()!!
                    licenseResult.setStatus(BFFResponseState.SUCCESS.name)
                }else{
                    licenseResult.apply {
                        setStatus(response.errorBody()?.string().orEmpty())
                        setCode(response.code())
                        // HttpException wraps the response, so observers get a Throwable on HTTP
                        // errors just as they do in onFailure.
                        setThrowable(HttpException(response))
                    }
                }

                data.postValue(licenseResult)
            }

            override fun onFailure(call: Call<LicenseResponse>, t: Throwable) {
                // Only the throwable is set here; status and code keep the placeholder's values.
                licenseResult.setThrowable(t)
                data.postValue(licenseResult)
            }

        })
        return data
    }

    fun updateLicense(request: LicenseManagerRequest) : LiveData<LicenseResponse>  {

        val data  = MutableLiveData<LicenseResponse>()
        var licenseResult = LicenseResponse()

        // The whole request object is sent along with the token and license id.
        val call = api.updateLicense(
            request.authorizationToken,
            request.licenseId,
            request
        )

        call.enqueue(object : Callback<LicenseResponse> {

            override fun onResponse(call: Call<LicenseResponse>, response: Response<LicenseResponse>) {
                if(response.code() in (200..299)) {
                    // the server's body replaces the placeholder result
                    licenseResult = response.body()!!
                    licenseResult.setStatus(BFFResponseState.SUCCESS.name)
                }else{
                    licenseResult.apply {
                        setStatus(response.errorBody()?.string().orEmpty())
                        setCode(response.code())
                        setThrowable(HttpException(response))
                    }
                }

                data.postValue(licenseResult)
            }

            override fun onFailure(call: Call<LicenseResponse>, t: Throwable) {
                licenseResult.setThrowable(t)
                data.postValue(licenseResult)
            }

        })
        return data
    }

    fun consumeLicense(request: LicenseManagerRequest) : LiveData<CreateLicenseResponse>  {

        val data  = MutableLiveData<CreateLicenseResponse>()
        // Declared as val because this result is never replaced, only filled in; setData wraps the
        // server's License into it.
        val licenseResult = CreateLicenseResponse()

        val call = api.createLicense(
            request.authorizationToken,
            request
        )

        // The call yields a License, while callers receive a CreateLicenseResponse that wraps it.
        call.enqueue(object : Callback<License> {

            override fun onResponse(call: Call<License>, response: Response<License>) {
                if(response.code() in (200..299)) {
                    licenseResult.apply {
                        // On success no code is recorded, only the body and the SUCCESS state.
                        setData(response.body())
                        setStatus(BFFResponseState.SUCCESS.name)
                    }
                }else{
                    licenseResult.apply {
                        setStatus(response.errorBody()?.string().orEmpty())
                        setCode(response.code())
                        setThrowable(HttpException(response))
                    }
                }

                data.postValue(licenseResult)
            }

            override fun onFailure(call: Call<License>, t: Throwable) {
                licenseResult.setThrowable(t)
                data.postValue(licenseResult)
            }

        })
        return data
    }

    fun shareLicense(request: LicenseShareRequest) : LiveData<FsResponse> {

        val data  = MutableLiveData<FsResponse>()
        // The server's reply body is never read; only the code and status end up here.
        val shareResult = FsResponse()

        val call = api.shareLicense(request.authorizationToken, request)

        call.enqueue(object : Callback<FsResponse> {

            override fun onResponse(call: Call<FsResponse>, response: Response<FsResponse>) {
                if(response.code() in (200..299)) {
                    shareResult.apply {
                        // Unlike the other methods, success here also records the code, for
                        // example 200.
                        setCode(response.code())
                        setStatus(BFFResponseState.SUCCESS.name)
                    }
                }else{
                    shareResult.apply {
                        setStatus(response.errorBody()?.string().orEmpty())
                        setCode(response.code())
                    }
                }

                data.postValue(shareResult)
            }

            override fun onFailure(call: Call<FsResponse>, t: Throwable) {
                shareResult.apply {
                    // No HttpException is created for this call, so a throwable appears only when
                    // onFailure runs.
                    setThrowable(t)
                }
                data.postValue(shareResult)
            }

        })
        return data
    }
}

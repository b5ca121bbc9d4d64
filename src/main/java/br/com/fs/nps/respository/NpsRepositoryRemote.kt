/*
 * Sends a survey model through one of two endpoints and reports the outcome on one LiveData that
 * every call on this instance shares. Both methods return right after enqueueing, before any
 * result arrives. On success, a model that came from the cache is cleared from it. On failure, a
 * fresh model is cached and an error state is posted.
 */
package br.com.fs.nps.respository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import br.com.fs.nps.NpsModel
import br.com.fs.nps.api.NpsService
import br.com.fs.nps.bff.NPSResult
import br.com.fs.nps.util.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NpsRepositoryRemote @Inject constructor(
        var service: NpsService,
        var npsRepositoryLocal: NpsRepositoryLocal) {

    /**
     * Observers of either method's result also receive the states that other calls post, and
     * postValue lets the network callbacks set it.
     */
    private val remoteLiveData: MutableLiveData<NpsState> = MutableLiveData()

    /**
     * fromCache is true when the model was read from the local cache for a resend.
     */
    fun save(model: NpsModel, fromCache: Boolean = false): LiveData<NpsState> {

        service.npsRateService(model.carrier, model).enqueue(object : Callback<NpsModel> {
            override fun onResponse(call: Call<NpsModel>, response: Response<NpsModel>) {

                if (response.isSuccessful) {
                    cleanLocalCacheIfNeeded(fromCache)
                    remoteLiveData.postValue(NpsSuccessState("Survey sent to the server"))
                } else {
                    saveLocalIfNeededAndPostError(model, fromCache)
                }

            }

            override fun onFailure(call: Call<NpsModel>, t: Throwable) {
                saveLocalIfNeededAndPostError(model, fromCache)
            }
        })

        return remoteLiveData
    }

    fun submitNPSBFF(token: String, npsModel: NpsModel, fromCache: Boolean = false): LiveData<NpsState> {
        service.submitNpsBFF("Bearer $token", npsModel.carrier, Util.correlationId, Util.requesterName, npsModel).enqueue(object :
                Callback<NPSResult> {
            override fun onResponse(call: Call<NPSResult>, response: Response<NPSResult>) {
                // Same range that isSuccessful checks: 204 counts as success, while 304 takes the
                // error path.
                if (response.code() in 200..299) {
                    cleanLocalCacheIfNeeded(fromCache)
                    remoteLiveData.postValue(NpsSuccessState("Survey sent to the server"))
                } else {
                    saveLocalIfNeededAndPostError(npsModel, fromCache)
                }
            }

            override fun onFailure(call: Call<NPSResult>, t: Throwable) {
                saveLocalIfNeededAndPostError(npsModel, fromCache)
            }
        })
        return remoteLiveData
    }

    /**
     * For example, a failed resend with fromCache true writes nothing, and because delete is
     * skipped, the cached model stays for a later try.
     */
    private fun saveLocalIfNeededAndPostError(model: NpsModel, fromCache: Boolean) {
        if (!fromCache) {
            npsRepositoryLocal.save(model)
        }
        remoteLiveData.postValue(NpsErrorState("Error sending data to the server.\nSaved in local cache to send it later!"))
    }

    private fun cleanLocalCacheIfNeeded(fromCache: Boolean) {
        if (fromCache) {
            npsRepositoryLocal.delete()
        }
    }

}

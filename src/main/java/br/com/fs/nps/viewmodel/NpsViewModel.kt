/*
 * Keeps the chosen survey score for the screen and submits the survey. save() first resends any
 * cached earlier survey, then submits the current model through submitNPSBFF or save depending on
 * its isBff flag.
 */
package br.com.fs.nps.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import br.com.fs.nps.NpsModel
import br.com.fs.nps.respository.NpsRepositoryRemote
import br.com.fs.nps.respository.NpsState

import javax.inject.Inject

class NpsViewModel @Inject constructor(
    val npsModel: NpsModel,
    private val remoteRepository: NpsRepositoryRemote,
    val token: String
) : ViewModel() {

    val scoreLiveData = MutableLiveData<Int>()

    /**
     * The score goes both into the model that save() submits and into scoreLiveData for observers.
     */
    fun setScore(score: Int){
        npsModel.score = score
        scoreLiveData.value = score
    }

    fun save(): LiveData<NpsState> {
        // A survey that failed before is sent again from the local cache.
        remoteRepository.npsRepositoryLocal.getFromCache()?.let { cached ->
            if (cached.isBff) remoteRepository.submitNPSBFF(token, cached, true)
            else remoteRepository.save(cached, true)
        }
        // Only the current model's state LiveData is returned; the result of the cached resend is
        // dropped.
        return if (npsModel.isBff)
            remoteRepository.submitNPSBFF(token, npsModel)
        else
            remoteRepository.save(npsModel)
    }
}

/*
 * Lets a ViewModelProvider build NpsViewModel, which needs constructor arguments, from the
 * injected model, repository and token.
 */
package br.com.fs.nps.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import br.com.fs.nps.NpsModel
import br.com.fs.nps.respository.NpsRepositoryRemote

import javax.inject.Inject

class NpsVmFactory @Inject constructor(
    val npsModel: NpsModel,
    var remoteRepository: NpsRepositoryRemote,
    val token: String
) : ViewModelProvider.Factory {

    /**
     * Returns a new NpsViewModel for whatever class is requested, cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return (NpsViewModel(npsModel, remoteRepository, token) as T)
    }
}

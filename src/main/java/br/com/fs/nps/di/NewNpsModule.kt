/*
 * Dagger module built with one NPS model and token, so each component gets a view-model factory
 * combining them with the remote repository.
 */
package br.com.fs.nps.di

import br.com.fs.nps.NpsModel
import br.com.fs.nps.respository.NpsRepositoryRemote
import br.com.fs.nps.viewmodel.NpsVmFactory

import dagger.Module
import dagger.Provides

@Module
class NewNpsModule(val npsModel: NpsModel, val token: String) {

    @Provides
    fun providesViewModelFactory(remoteRepository: NpsRepositoryRemote): NpsVmFactory {
        return NpsVmFactory(npsModel, remoteRepository, token)
    }

}

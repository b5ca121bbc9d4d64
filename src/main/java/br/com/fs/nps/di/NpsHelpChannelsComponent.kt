/*
 * Unscoped Dagger component that injects the two help-channel fragments with bindings from
 * NpsHelpChannelsModule.
 */
package br.com.fs.nps.di

import br.com.fs.nps.fragment.NpsNeedHelpFragment
import br.com.fs.nps.fragment.NpsRateGooglePlay

import dagger.Component

@Component(modules = [(NpsHelpChannelsModule::class)])
interface NpsHelpChannelsComponent {

    fun inject(npsNeedHelpFragment: NpsNeedHelpFragment)

    fun inject(npsRateGooglePlay: NpsRateGooglePlay)

}

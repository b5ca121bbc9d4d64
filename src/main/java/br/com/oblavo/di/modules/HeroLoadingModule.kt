/*
 * Dagger module that supplies a new LoadingViewModel built from AppPref on each injection, because
 * the provider has no scope.
 */
package br.com.oblavo.di.modules

import br.com.oblavo.pref.AppPref
import br.com.oblavo.ui.onboarding.fragments.LoadingViewModel
import dagger.Module
import dagger.Provides

@Module
class HeroLoadingModule {

    @Provides
    fun provideHeroLoadingVMFactory(appPref: AppPref): LoadingViewModel {
        return LoadingViewModel(appPref)
    }
}

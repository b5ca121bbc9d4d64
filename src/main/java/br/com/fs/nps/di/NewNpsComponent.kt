/*
 * Activity-scoped Dagger component that injects NewNpsActivity, using NewNpsModule and the
 * bindings NpsComponent exposes.
 */
package br.com.fs.nps.di

import br.com.fs.nps.NewNpsActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(NpsComponent::class), modules = arrayOf(
    NewNpsModule::class))
interface NewNpsComponent {

    fun inject(npsActivity: NewNpsActivity)

}

/*
 * Singleton Dagger component over NpsModule that exposes the NPS Retrofit service and the named
 * preferences to dependent components such as NewNpsComponent.
 */
package br.com.fs.nps.di

import android.content.SharedPreferences

import br.com.fs.nps.api.NpsService

import dagger.Component

import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(NpsModule::class))
interface NpsComponent {

    fun npsService(): NpsService

    @Named("NpsPrefs")
    fun npsPrefs(): SharedPreferences

}

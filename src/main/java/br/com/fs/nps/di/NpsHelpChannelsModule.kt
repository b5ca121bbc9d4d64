/*
 * Dagger module that turns the carrier key given at construction into its NpsHelpChannels rules
 * implementation.
 */
package br.com.fs.nps.di

import br.com.fs.nps.rules.NpsHelpChannels
import br.com.fs.nps.rules.NpsHelpChannelsHero
import br.com.fs.nps.rules.NpsHelpChannelsOi
import br.com.fs.nps.rules.NpsHelpChannelsTim
import br.com.fs.nps.rules.NpsHelpChannelsVivo
import br.com.fs.nps.rules.NpsHelpChannelsVivoB2B

import dagger.Module
import dagger.Provides

@Module
class NpsHelpChannelsModule(private val carrier: String) {

    /**
     * Matching is exact and case-sensitive, so "vivo" and "vivob2b" are distinct. A differently
     * cased or unknown key, such as "TIM", falls back to the hero rules, the same as "hero".
     */
    @Provides
    fun providesNpsHelpChannels(): NpsHelpChannels = when(carrier) {
        "oi" -> NpsHelpChannelsOi()
        "tim" -> NpsHelpChannelsTim()
        "hero" -> NpsHelpChannelsHero()
        "vivo" -> NpsHelpChannelsVivo()
        "vivob2b" -> NpsHelpChannelsVivoB2B()
        else -> NpsHelpChannelsHero()
    }

}

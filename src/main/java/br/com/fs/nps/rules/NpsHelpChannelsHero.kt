/*
 * Supplies the Hero brand's help contacts; its package and subject come from constant getters.
 */
package br.com.fs.nps.rules

class NpsHelpChannelsHero : NpsHelpChannels {

    override val appPackage: String get() = "br.com.oblavo"

    override val contactEmail: String = "contact.one@support.example"

    override val contactCellPhone: String = "+5511900000001"

    override val emailSubject: String get() = "Pesquisa - Hero"

}

/*
 * Supplies the Vivo brand's help contacts; its email is the one the Vivo B2B channel also uses.
 */
package br.com.fs.nps.rules

class NpsHelpChannelsVivo : NpsHelpChannels {

    override val appPackage: String = "br.com.fs.vivoprotege"

    override val contactEmail: String = "contact.four@support.example"

    override val contactCellPhone: String = "+5511900000001"

    override val emailSubject: String get() = "Pesquisa - Vivo"

}

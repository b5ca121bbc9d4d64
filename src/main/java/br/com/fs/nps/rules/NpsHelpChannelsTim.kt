/*
 * Supplies the Tim brand's help contacts; its phone matches the Hero, Vivo and Vivo B2B channels.
 */
package br.com.fs.nps.rules

class NpsHelpChannelsTim : NpsHelpChannels {

    override val appPackage: String = "br.com.fs.timprotect"

    override val contactEmail: String = "contact.three@support.example"

    override val contactCellPhone: String = "+5511900000001"

    override val emailSubject: String get() = "Pesquisa - Tim"

}

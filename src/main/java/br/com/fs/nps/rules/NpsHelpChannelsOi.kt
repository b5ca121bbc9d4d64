/*
 * Supplies the Oi brand's help contacts as four stored strings for the NpsHelpChannels contract.
 */
package br.com.fs.nps.rules

class NpsHelpChannelsOi : NpsHelpChannels {

    override val appPackage: String = "br.com.fs.oiseguranca.new"

    override val contactEmail: String = "contact.two@support.example"

    override val contactCellPhone: String = "+5511900000002"

    override val emailSubject: String = "Pesquisa - Oi"

}

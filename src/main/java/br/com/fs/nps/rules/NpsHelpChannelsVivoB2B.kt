/*
 * Supplies the Vivo B2B help contacts, reusing the Vivo email and phone but with its own package
 * and subject.
 */
package br.com.fs.nps.rules

class NpsHelpChannelsVivoB2B : NpsHelpChannels {

    override val appPackage: String = "br.com.fs.vivoprotegeempresas"

    override val contactEmail: String = "contact.four@support.example"

    override val contactCellPhone: String = "+5511900000001"

    override val emailSubject: String get() = "Pesquisa - Vivo Empresas"

}

/*
 * Describes per-brand help contacts: each implementation supplies a package, email, phone and
 * subject, while the companion holds shared link prefixes and email intent settings.
 */
package br.com.fs.nps.rules

interface NpsHelpChannels {
    val appPackage: String
    val contactEmail: String
    val contactCellPhone: String
    val emailSubject: String

    companion object {

        const val googlePlayLink = "https://play.google.com/store/apps/details?id="

        const val marketLink = "market://details?id="

        const val emailRedirectMessage = "Enviar e-mail..."

        const val emailIntentType = "message/rfc822"

        const val whatsappLink = "http://api.whatsapp.com/send?phone="
    }
}

/*
 * Theme for the ("oi", "funambol") pair, backed by the OiCloudPinConfirmationThemeNoConnection
 * style.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class OiCloudThemeNoConnection : DynamicThemeNoConnection {

    override fun getTheme(): Int {
        return R.style.OiCloudPinConfirmationThemeNoConnection
    }
}

/*
 * Theme for ("oi", "security"), returning the OiLoginThemeNoConnection style.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class OiThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.OiLoginThemeNoConnection
    }
}

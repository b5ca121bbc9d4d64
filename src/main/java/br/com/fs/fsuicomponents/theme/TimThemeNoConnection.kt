/*
 * Theme shared by tim's funambol and security products.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class TimThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.TimLoginThemeNoConnection
    }
}

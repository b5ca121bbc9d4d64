/*
 * Theme shared by vivo and vivob2b for both funambol and security.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class VivoThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.VivoLoginThemeNoConnection
    }
}

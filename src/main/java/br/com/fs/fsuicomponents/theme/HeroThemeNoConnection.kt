/*
 * Theme shared by both hero products, funambol and security.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class HeroThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.HeroLoginThemeNoConnection
    }
}

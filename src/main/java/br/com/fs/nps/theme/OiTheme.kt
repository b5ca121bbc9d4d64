/*
 * Supplies the style resource the factory returns for the "oi" key.
 */
package br.com.fs.nps.theme

import br.com.fs.nps.R

class OiTheme : DynamicTheme() {
    override val theme = R.style.NPSOiTheme
}

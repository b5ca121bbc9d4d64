/*
 * Supplies the style resource the factory returns for the "vivo" key.
 */
package br.com.fs.nps.theme

import br.com.fs.nps.R

class VivoTheme : DynamicTheme() {
  override val theme = R.style.NPSVivoTheme
}

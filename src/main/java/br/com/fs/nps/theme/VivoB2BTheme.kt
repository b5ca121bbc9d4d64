/*
 * Supplies the style resource the factory returns for the "vivob2b" key.
 */
package br.com.fs.nps.theme

import br.com.fs.nps.R

class VivoB2BTheme : DynamicTheme() {
  override val theme = R.style.NPSVivoB2BTheme
}

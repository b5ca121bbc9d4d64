/*
 * Supplies the style resource the factory returns for the "tim" key.
 */
package br.com.fs.nps.theme

import br.com.fs.nps.R

class TimTheme : DynamicTheme() {
  override val theme = R.style.NPSTimTheme
}

/*
 * Binds the Hero carrier, and the factory's fallback, to its NPS style.
 */
package br.com.fs.nps.theme

import br.com.fs.nps.R

class HeroTheme : DynamicTheme() {
    override val theme = R.style.NPSHeroTheme
}

/*
 * Maps a lowercase carrier key to its theme; any unknown key, including a different letter case,
 * falls back to the Hero theme.
 */
package br.com.fs.nps.theme

class DynamicStyleFactory {

    fun getTheme(carrier: String): DynamicTheme {
        return when (carrier) {
            "oi" -> OiTheme()
            "hero" -> HeroTheme()
            "tim" -> TimTheme()
            "vivo" -> VivoTheme()
            "vivob2b" -> VivoB2BTheme()
            else -> HeroTheme()
        }
    }
}

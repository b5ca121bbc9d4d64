/*
 * Maps a carrier/product string pair to the theme the offline screen applies. The table is built
 * once, when the object is first used.
 */
package br.com.fs.fsuicomponents.theme

import java.util.HashMap

object DynamicStyleFactoryNoConnection {

    /**
     * Keys are android.util.Pair, whose equals and hashCode compare both members. A freshly built
     * pair in getStyle therefore finds the stored entry.
     */
    private val map: Map<android.util.Pair<String, String>, DynamicThemeNoConnection>

    init {
        map = getThemesMap()
    }

    private fun getThemesMap(): Map<android.util.Pair<String, String>, DynamicThemeNoConnection> {
        val themes = HashMap<android.util.Pair<String, String>, DynamicThemeNoConnection>()
        themes[android.util.Pair("tim", "funambol")] = TimThemeNoConnection()
        themes[android.util.Pair("tim", "security")] = TimThemeNoConnection()
        // Oi is the only carrier here whose two products map to different theme classes.
        themes[android.util.Pair("oi", "funambol")] = OiCloudThemeNoConnection()
        themes[android.util.Pair("oi", "security")] = OiThemeNoConnection()
        themes[android.util.Pair("hero", "funambol")] = HeroThemeNoConnection()
        themes[android.util.Pair("hero", "security")] = HeroThemeNoConnection()
        themes[android.util.Pair("vivo", "funambol")] = VivoThemeNoConnection()
        themes[android.util.Pair("vivo", "security")] = VivoThemeNoConnection()
        // vivob2b reuses the Vivo theme for both products.
        themes[android.util.Pair("vivob2b", "funambol")] = VivoThemeNoConnection()
        themes[android.util.Pair("vivob2b", "security")] = VivoThemeNoConnection()
        themes[android.util.Pair("fsensina", "learning")] = FSLearningThemeNoConnection()
        themes[android.util.Pair("tim", "learning")] = TimLearningThemeNoConnection()
        return themes
    }

    fun getStyle(carrier: String, product: String): DynamicThemeNoConnection? {
        // Lookup is exact and case-sensitive. For example, ("vivo", "learning") has no entry, so
        // the result is null.
        return map[android.util.Pair(carrier, product)]
    }


}

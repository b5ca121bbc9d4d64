/*
 * Supplies the ordered list of settings rows to display.
 */
package br.com.oblavo.ui.settings.fragments.settings

interface SettingsConfig {
    fun getConfig(): List<SettingsModel>

}

/*
 * Builds a fixed settings menu once, at construction, and resolves every title from string
 * resources through the given context. Rows fall under two headers, account and other, and the
 * order of the list is the display order. The night-mode row is the only NOTIFICATION row, and its
 * starting switch state comes from nightModeCheck.
 */
package br.com.oblavo.ui.settings.fragments.settings

import android.content.Context
import br.com.oblavo.R
import kotlin.collections.listOfNotNull

class SettingsConfigImpl(context: Context, showInApp: Boolean, nightModeCheck: Boolean) : SettingsConfig {

    /**
     * All ten entries are non-null, so every one is kept. The list position of an entry is the
     * position the adapter reports on a click.
     */
    var list = listOfNotNull(
            SettingsModel(SettingsModel.HEADER, context.getString(R.string.title_settings_ac)),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_profile),
                    SettingsModel.PROFILE),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_license_mgr),
                    SettingsModel.LICENSE_MANAGER),
            SettingsModel(SettingsModel.HEADER, context.getString(R.string.title_settings_other)),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_about), SettingsModel.ABOUT),
            SettingsModel(SettingsModel.NOTIFICATION, context.getString(R.string.title_night_mode)
                    , SettingsModel.NIGHT_MODE, nightModeCheck),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_faq_details)
                    , SettingsModel.FAQ),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_tutorial),
                    SettingsModel.TUTORIAL),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_terms_service)
                    , SettingsModel.TERMS_SERVICE),
            SettingsModel(SettingsModel.CONTENT, context.getString(R.string.title_sign_out),
                    SettingsModel.SIGN_OUT))

    /**
     * Returns the same list and model objects each time, so switch states changed by the adapter
     * show up here later.
     */
    override fun getConfig(): List<SettingsModel> = list
}

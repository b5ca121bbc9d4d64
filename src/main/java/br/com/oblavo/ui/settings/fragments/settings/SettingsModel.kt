/*
 * Describes one settings row. type picks its layout, action tells a click handler which entry was
 * chosen, and isChecked is a mutable switch state.
 */
package br.com.oblavo.ui.settings.fragments.settings

data class SettingsModel(val type: Int,
                         val title: String,
                         val action: Int = NO_ACTION,
                         var isChecked: Boolean = false) {

    companion object {
        /**
         * Default action, used for header rows, which trigger nothing.
         */
        const val NO_ACTION = -1
        // View types
        const val HEADER = 0
        const val CONTENT = 1
        const val NOTIFICATION = 2
        // Actions
        const val PROFILE = 1
        const val LICENSE_MANAGER = 2
        const val TUTORIAL = 12
        const val ABOUT = 3
        const val PRIVACY_POLICY = 4
        const val TERMS_SERVICE = 5
        const val FAQ = 6
        const val HELP_SUPPORT = 7
        const val SIGN_ACCOUNT = 8
        const val RECOVER_ACCOUNT = 9
        const val SIGN_OUT = 10
        const val NIGHT_MODE = 11
    }
}

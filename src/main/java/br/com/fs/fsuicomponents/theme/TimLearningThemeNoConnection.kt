/*
 * Theme for ("tim", "learning"), separate from tim's funambol and security theme.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class TimLearningThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.TimLearningLoginThemeNoConnection
    }
}

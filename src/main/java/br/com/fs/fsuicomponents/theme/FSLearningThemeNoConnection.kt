/*
 * Theme for the ("fsensina", "learning") pair, backed by the FSLearningLoginThemeNoConnection
 * style.
 */
package br.com.fs.fsuicomponents.theme

import br.com.fs.connectionsdk.R

class FSLearningThemeNoConnection : DynamicThemeNoConnection {
    override fun getTheme(): Int {
        return R.style.FSLearningLoginThemeNoConnection
    }
}

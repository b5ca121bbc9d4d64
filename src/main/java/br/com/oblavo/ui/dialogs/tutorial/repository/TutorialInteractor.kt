/*
 * Declares the one operation for saving the tutorial flags.
 */
package br.com.oblavo.ui.dialogs.tutorial.repository

import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel

interface TutorialInteractor {
    fun saveUnderstood(tutorialModel: TutorialModel)
}

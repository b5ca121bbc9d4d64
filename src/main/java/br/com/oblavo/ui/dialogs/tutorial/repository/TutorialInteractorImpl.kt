/*
 * Implements the interactor by passing the model straight to TutorialRepository, adding no logic
 * of its own.
 */
package br.com.oblavo.ui.dialogs.tutorial.repository

import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel

class TutorialInteractorImpl(
        private val repository: TutorialRepository

) : TutorialInteractor {
    override fun saveUnderstood(tutorialModel: TutorialModel) {
        repository.saveUnderstood(tutorialModel)
    }
}

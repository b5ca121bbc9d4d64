/*
 * Forwards the dialog's confirm result directly to the interactor and keeps no state of its own.
 */
package br.com.oblavo.ui.dialogs.tutorial

import android.arch.lifecycle.ViewModel

import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor

class TutorialViewModel(private val interactor: TutorialInteractor) : ViewModel() {

    fun saveUnderstood(tutorialModel: TutorialModel) {
        interactor.saveUnderstood(tutorialModel)
    }
}

/*
 * Builds TutorialViewModel instances for the view model provider, giving each one the interactor
 * passed in at construction.
 */
package br.com.oblavo.ui.dialogs.tutorial

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor

class TutorialModelFactory(private val interactor: TutorialInteractor) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Rejects requested types that TutorialViewModel cannot be assigned to, so the unchecked
        // cast only returns compatible types.
        if (!modelClass.isAssignableFrom(TutorialViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        return TutorialViewModel(interactor) as T
    }
}

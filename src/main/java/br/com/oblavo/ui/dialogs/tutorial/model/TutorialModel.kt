/*
 * Holds the tutorial flags; the defaults mean a first viewing that is not yet acknowledged.
 */
package br.com.oblavo.ui.dialogs.tutorial.model

data class TutorialModel(
        var isFirstTime: Boolean = true,
        var understood: Boolean = false
)

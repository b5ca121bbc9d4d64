/*
 * Lets the host react after the tutorial dialog is closed by skipping or by confirming.
 */
package br.com.oblavo.ui.dialogs.tutorial

interface TutorialDialogCallback {
    fun jumpTutorial()
}

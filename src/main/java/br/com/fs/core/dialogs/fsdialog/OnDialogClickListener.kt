/*
 * Callback for dialog button taps that identifies the chosen action by the ACTION_OK or
 * ACTION_CANCEL code.
 */
package br.com.fs.core.dialogs.fsdialog

interface OnDialogClickListener {
    fun onActionSelected(actionId: Int)

    fun onActionSelected(actionId: Int, value: String)

    companion object {
        val ACTION_OK = 0
        var ACTION_CANCEL = 1
            private set
    }
}

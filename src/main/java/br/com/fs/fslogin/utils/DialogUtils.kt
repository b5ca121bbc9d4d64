/*
 * Shows an alert with a localized authorization-error message and one OK button, reading both
 * strings from the given context's resources.
 */
package br.com.fs.fslogin.utils

import android.content.Context
import android.support.v7.app.AlertDialog
import br.com.fs.fslogin.R

class DialogUtils {

    companion object {

        fun showAuthorizationError(context: Context) {
            val message = context.getString(R.string.vivo_b2b_authorization_error)
            val okLabel = context.getString(R.string.vivo_b2b_ok)

            AlertDialog.Builder(context).apply {
                setMessage(message)
                // A null listener means tapping OK only dismisses the dialog.
                setPositiveButton(okLabel, null)
            }.show()
        }
    }
}

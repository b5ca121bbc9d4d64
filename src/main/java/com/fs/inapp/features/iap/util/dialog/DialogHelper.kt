package com.fs.inapp.features.iap.util.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

import com.fs.inapp.R
import com.fs.inapp.features.iap.network.api.Status

/**
 * The purchase screens' result dialog: a success names what was done (purchase or recovery), an
 * error shows its message. The button runs onClick.
 */
internal object DialogHelper {

    fun show(context: Context, status: Status, data: PurchaseType? = null, message: String?,
             onClick: DialogInterface.OnClickListener) {
        val title: Int
        val text: String
        if (status == Status.SUCCESS) {
            title = R.string.iap_dialog_title_success
            text = context.getString(if (data == PurchaseType.RECOVER) R.string.iap_dialog_text_recovered
                                     else R.string.iap_dialog_text_purchased)
        } else {
            title = R.string.iap_dialog_title_error
            text = message ?: context.getString(R.string.iap_dialog_text_error)
        }
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, onClick)
                .show()
    }
}

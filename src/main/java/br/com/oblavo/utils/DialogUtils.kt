/*
 * Decides whether a newer app version exists by comparing version strings, and shows a dialog that
 * either opens the app's Play Store page or closes. checkCurrentAppVersion splits both versions
 * with splitVersion and compares the first three numeric parts in order. showUpdateRequestDialog
 * is separate from it and only needs a Context that can start activities.
 */
package br.com.oblavo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import br.com.oblavo.R
import br.com.oblavo.ui.dialogs.FsConfirmDialog
import br.com.oblavo.ui.listeners.OnDialogClickListener

object DialogUtils {

    fun checkCurrentAppVersion(
        currentVersion: String,
        newestVersion: String
    ): Boolean {
        var hasUpdate = true
        // An empty newest version leaves nothing to compare, so no update is reported.
        if (newestVersion.isEmpty()) {
            hasUpdate = false
            return hasUpdate
        }

        // Both versions need at least three numeric parts: fewer throws an index exception, and a
        // non-numeric part throws on toInt; parts after the third, as in 1.2.3-beta, are ignored.
        val currentVersionArray = splitVersion(currentVersion)
        val newestVersionArray = splitVersion(newestVersion)

        val current1st = currentVersionArray[0].toInt()
        val current2nd = currentVersionArray[1].toInt()
        val current3rd = currentVersionArray[2].toInt()

        val newest1st = newestVersionArray[0].toInt()
        val newest2nd = newestVersionArray[1].toInt()
        val newest3rd = newestVersionArray[2].toInt()

        // With current 1.2.3: newest 2.0.0 skips this block and returns true, 1.3.0 returns true
        // at the minor check, and 1.2.3 or 0.9.9 fall through to false.
        if (newest1st <= current1st) {
            if (newest1st == current1st) {
                if (newest2nd > current2nd) {
                    return hasUpdate
                }
                if (newest2nd == current2nd && newest3rd > current3rd) {
                    return hasUpdate
                }
            }
            hasUpdate = false
        }
        return hasUpdate
    }

    // Splits on '-' or '.' and drops trailing empty parts
    private fun splitVersion(version: String): Array<String> {
        val regex = "-|\\."
        val split = regex.toRegex().split(version)
        // Scanning from the end finds the last non-empty part, so "1.2." gives [1, 2], and a
        // string of only separators gives an empty array.
        for (i in split.indices.reversed()) {
            if (split[i].isNotEmpty()) {
                return split.take(i + 1).toTypedArray()
            }
        }
        return emptyArray()
    }

    fun showUpdateRequestDialog(context: Context) {
        val dialog = FsConfirmDialog(context,
                context.getString(R.string.update_now_title),
                context.getString(R.string.update_now_description),
                context.getString(R.string.update_now),
                context.getString(R.string.not_now))
        // Not cancelable, so the dialog closes only through one of its actions.
        dialog.setCancelable(false)
        dialog.setDialogClickListener(object : OnDialogClickListener {
            override fun onActionSelected(actionId: Int, string: String) {
                dialog.cancel()
            }

            override fun onActionSelected(actionId: Int) {
                if (actionId == 0) {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
                    // NEW_TASK lets a Context that is not an Activity start the store intent.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                } else {
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }
}

/*
 * Base class for the app's dialogs that provides requestLayoutParams. That method sizes the window
 * to a fixed fraction of the display width, wraps its height, and makes its decor background
 * transparent.
 */
package br.com.fs.core.dialogs.fsdialog

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.util.DisplayMetrics
import android.view.WindowManager

abstract class FsBaseDialog constructor(context: Context) : AppCompatDialog(context) {

    fun requestLayoutParams() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)

        // With DIALOG_WIDTH_MIN_MAX at 0.90, a 1080-pixel-wide display gives a 972-pixel dialog;
        // toInt drops any fraction.
        val width = (metrics.widthPixels.toDouble() * DIALOG_WIDTH_MIN_MAX).toInt()

        val window = window

        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            // Clearing the decor background leaves only the content layout's own background
            // visible.
            window.decorView.setBackgroundResource(android.R.color.transparent)
        }


    }

    companion object {
        private var DIALOG_WIDTH_MIN_MAX = 0.90
    }


}

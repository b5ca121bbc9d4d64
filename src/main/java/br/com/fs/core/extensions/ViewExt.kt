package br.com.fs.core.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Hides the view, keeping its space (INVISIBLE) when keepSpace, else GONE.
 */
fun View.invisible(keepSpace: Boolean = true) {
    visibility = if (keepSpace) View.INVISIBLE else View.GONE
}

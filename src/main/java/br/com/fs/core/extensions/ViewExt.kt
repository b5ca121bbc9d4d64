package br.com.fs.core.extensions

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

package br.com.fs.nps.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view; support 28 has no Fragment.requireView(). */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view")

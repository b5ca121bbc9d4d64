/*
 * Underlines characters start until end and returns the same instance for chaining.
 */
package com.fs.inapp.features.iap.util

import android.text.SpannableString
import android.text.style.UnderlineSpan

fun SpannableString.underline(start: Int, end: Int): SpannableString {
    setSpan(UnderlineSpan(), start, end, 0)
    return this
}

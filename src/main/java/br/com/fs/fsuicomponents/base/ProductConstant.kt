/*
 * Product identifier strings, kept by @Keep from shrinking and renaming.
 */
package br.com.fs.fsuicomponents.base

import android.support.annotation.Keep

@Keep
object ProductConstant {

    const val LEARNING = "learning"
    const val FUNAMBOL = "funambol"
    const val SECURITY = "security"
}

/*
 * Carrier identifier strings; @Keep stops shrinking tools from removing or renaming this object.
 */
package br.com.fs.fsuicomponents.base

import android.support.annotation.Keep

@Keep
object CarrierConstant {
    const val VIVO_B2B = "vivob2b"
    const val VIVO = "vivo"
    const val FS = "fsensina"
    const val TIM = "tim"
    const val OI = "oi"
    const val HERO = "hero"
}

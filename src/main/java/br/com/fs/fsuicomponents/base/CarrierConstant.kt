package br.com.fs.fsuicomponents.base

import android.support.annotation.Keep

@Keep
object CarrierConstant {
    const val VIVO_B2B = "vivo_b2b"
    const val VIVO = "vivo"
    const val FS = "fs"
    const val TIM = "tim"
    const val OI = "oi"
    const val HERO = "hero"
}

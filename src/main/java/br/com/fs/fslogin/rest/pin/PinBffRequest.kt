/*
 * Body holding a phone number, possibly null, and an SMS hash. @Keep guards it against shrinking.
 */
package br.com.fs.fslogin.rest.pin

import android.support.annotation.Keep

@Keep
data class PinBffRequest (val msisdn: String?, val smshash: String) {
    override fun toString(): String {
        return "PinBffRequest(msisdn=$msisdn, smshash=$smshash)"
    }
}

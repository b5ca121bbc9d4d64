/*
 * Gson target for the authorize response. Reading either lateinit field throws if the JSON omitted
 * it.
 */
package br.com.fs.fslogin.rest.pin

import com.google.gson.annotations.SerializedName

class AuthorizeResponse {
    @SerializedName("authorization")
    lateinit var authorization: PinTokenData

    class PinTokenData {

        @SerializedName("custom_token")
        lateinit var customToken: String

        @SerializedName("return")
        lateinit var returning: String
    }
}

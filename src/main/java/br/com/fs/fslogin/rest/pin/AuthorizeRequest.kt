/*
 * Gson body for the authorize call, with the token written under the key fs-auth-token.
 */
package br.com.fs.fslogin.rest.pin

import com.google.gson.annotations.SerializedName

data class AuthorizeRequest(
    @SerializedName("fs-auth-token") private val fsAuthToken: String
) {
    override fun toString(): String {
        return "TokenBffRequest(fsAuthToken=$fsAuthToken)"
    }
}

/*
 * Gson model for one attribute entry, holding an optional android block.
 */
package br.com.oblavo.bff.getPackageInfo.model

import com.google.gson.annotations.SerializedName

class Attributes {
    @SerializedName("android")
    var android: Android? = null
}

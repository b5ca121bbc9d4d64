/*
 * Gson model of an offer partner, holding an optional id and name.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Partner {

    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null

}

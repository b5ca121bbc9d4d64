/*
 * Gson model of a product's campaign, whose name the mapper copies.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Campaign {

    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null

}

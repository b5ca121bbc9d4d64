/*
 * Gson model of a product offer; the mapper reads daysLeft and the category's name from it.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Offer {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("days_left")
    var daysLeft: Int? = null

    @SerializedName("category")
    var category: Category? = null

    @SerializedName("partner")
    var partner: Partner? = null

}

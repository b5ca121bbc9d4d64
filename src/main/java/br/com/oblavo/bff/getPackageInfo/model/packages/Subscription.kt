/*
 * Gson model of a product's subscription, carrying only an optional id.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Subscription {

    @SerializedName("id")
    var id: Int? = null

}

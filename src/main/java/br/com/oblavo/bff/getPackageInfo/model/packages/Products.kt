/*
 * Gson model of one product; the mapper uses only the first product's campaign, offer and items,
 * never service or subscription.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Products {

    @SerializedName("campaign")
    var campaign: Campaign? = null
    @SerializedName("offer")
    var offer: Offer? = null
    @SerializedName("service")
    var service: Service? = null
    @SerializedName("subscription")
    var subscription: Subscription? = null
    @SerializedName("items")
    var items: List<Items>? = null

}

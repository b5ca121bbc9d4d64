/*
 * Gson model for the packs reply. Both fields stay null when the JSON lacks the products or user
 * key.
 */
package br.com.oblavo.bff.getPackageInfo.api

import br.com.oblavo.bff.getPackageInfo.model.packages.Products
import br.com.oblavo.bff.getPackageInfo.model.packages.User

import com.google.gson.annotations.SerializedName

class GetPackageInfoResponse {


    @SerializedName("products")
    var products: List<Products>? = null

    @SerializedName("user")
    var user: User? = null
}

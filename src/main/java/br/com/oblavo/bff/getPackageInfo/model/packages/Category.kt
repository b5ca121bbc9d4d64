package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

/**
 * The offer's category name becomes the package promotion.
 */
class Category {
    @SerializedName("name")
    var name: String? = null
}

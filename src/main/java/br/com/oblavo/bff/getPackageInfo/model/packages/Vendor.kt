package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

/**
 * The vendor name decides the package type of an item.
 */
class Vendor {
    @SerializedName("name")
    var name: String? = null
}

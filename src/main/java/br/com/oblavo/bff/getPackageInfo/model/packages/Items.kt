/*
 * Gson model of one item inside a product; the mapper turns each into a Package.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import br.com.oblavo.bff.getPackageInfo.model.Attributes
import com.google.gson.annotations.SerializedName

class Items {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("activator")
    var activator: String? = null
    @SerializedName("extref")
    var extref: String? = null
    @SerializedName("family")
    var family: Family? = null
    /**
     * Resolves to the packages Licenses data class, whose size the mapper reads.
     */
    @SerializedName("licenses")
    var licenses: Licenses? = null
    @SerializedName("vendor")
    var vendor: Vendor? = null
    @SerializedName("attributes")
    var attributes: List<Attributes>? = null

}

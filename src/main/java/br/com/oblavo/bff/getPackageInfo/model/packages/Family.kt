/*
 * Gson model of an item's family with line, name and segment, all optional strings.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class Family {

    @SerializedName("line")
    var line: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("segment")
    var segment: String? = null

}

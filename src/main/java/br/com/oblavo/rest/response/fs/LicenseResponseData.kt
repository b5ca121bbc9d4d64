/*
 * Gson model for license data, where every field is nullable and stays null when its JSON key is
 * absent.
 */
package br.com.oblavo.rest.response.fs

import br.com.oblavo.rest.response.FsResponseData
import com.google.gson.annotations.SerializedName

class LicenseResponseData : FsResponseData() {
    @SerializedName("licenses")
    var licenseDataList: List<License>? = null
    @SerializedName("refresh_time")
    var refreshToken: Long? = null
    @SerializedName("license_quantity")
    var licenseQuantity: Int? = null
    /**
     * The JSON key active is read as a string, not a boolean.
     */
    @SerializedName("active")
    var active: String? = null
}

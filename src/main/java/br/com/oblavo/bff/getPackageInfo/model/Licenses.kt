/*
 * Gson model of one license record with device, push, OS, user and creation details, every field a
 * nullable string.
 */
package br.com.oblavo.bff.getPackageInfo.model

import com.google.gson.annotations.SerializedName

class Licenses {

    @SerializedName("license_id")
    var licenseId: String? = null
    @SerializedName("device_id")
    var deviceId: String? = null
    @SerializedName("device_name")
    var devicename: String? = null
    @SerializedName("push_id")
    var pushId: String? = null
    @SerializedName("os_type")
    var osType: String? = null
    @SerializedName("os_version")
    var osVersion: String? = null
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("created_at")
    var createdAt: String? = null
    /**
     * These two have no SerializedName, so Gson matches them by property name under its default
     * naming.
     */
    var size: String? = null
    var unit: String? = null

}

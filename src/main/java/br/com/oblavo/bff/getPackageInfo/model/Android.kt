package br.com.oblavo.bff.getPackageInfo.model

import com.google.gson.annotations.SerializedName

/**
 * The Android app of a package item.
 */
class Android {
    @SerializedName("package_name")
    var packageName: String? = null
}

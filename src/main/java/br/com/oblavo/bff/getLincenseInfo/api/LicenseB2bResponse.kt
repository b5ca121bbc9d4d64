/*
 * Gson model for a license summary; quantity, refresh time, creation time and active flag are all
 * kept as raw strings.
 */
package br.com.oblavo.bff.getLincenseInfo.api

import br.com.oblavo.bff.getPackageInfo.model.Licenses

import com.google.gson.annotations.SerializedName

/**
 * licenseDataList has no SerializedName, so Gson matches it to a JSON key of that exact name.
 */
class LicenseB2bResponse (var licenseDataList : List<Licenses>,
                          @SerializedName("license_quantity")
                          var licenseQuantity : String,
                          @SerializedName("refresh_time")
                          var refreshTime : String,
                          @SerializedName("created_at")
                          var createdAt : String,
                          @SerializedName("active")
                          var active : String)

/*
 * Holds one survey's data. Parcelize generates its Parcelable code, and SerializedName maps
 * properties to snake_case Gson keys. Int fields default to -1, and @JvmOverloads gives Java
 * callers constructors that omit trailing defaulted parameters.
 */
package br.com.fs.nps

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * storeVoted holds the text "true" or "false" rather than a Boolean; NpsDialogFragment writes
 * false.toString() into it.
 */
@Parcelize
class NpsModel @JvmOverloads constructor(val carrier: String, @field:SerializedName("app_name") val appName: String, val msisdn: String,
    @SerializedName("app_version")
    var appVersion: String? = null,
    var email: String? = null,
    var ip: String? = null,
    @SerializedName("bff_mode")
    var isBff: Boolean = false,
    @SerializedName("open_answer")
    var openAnswer: String? = null,
    @SerializedName("package_name")
    var packageName: String? = null,
    @SerializedName("phone_model")
    var phoneModel: String? = null,
    @SerializedName("so_version")
    var soVersion: String? = null,
    @SerializedName("customer_service")
    var customersService: String? = null,
    var score: Int = -1,
    @SerializedName("interaction_entry")
    var interationEntry: Int = -1,
    @SerializedName("store_voted")
    var storeVoted: String = "false",
    @SerializedName("contact_channel")
    var contactChannel: Int = -1,
    var device: String = "Android"
) : Parcelable

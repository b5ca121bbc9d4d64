/*
 * Serializable bundle of plan and offer data, passed to the purchase screens as a single Intent
 * extra.
 */
package com.fs.inapp.features.iap.provider

import java.io.Serializable
import java.util.HashMap

data class IapModel(
    val planName: String,
    val daysLeft: Int,
    val firebaseToken: String,
    val isFirst: Boolean,
    val iapOffer: HashMap<String, String>
) : Serializable

/*
 * The property names are already snake_case, so Gson needs no @SerializedName to write them as the
 * JSON keys.
 */
package com.fs.inapp.features.iap.repository.fs

data class FsSubscriptionRequest(
    var transaction_id: String,
    var product_id: String,
    var business_type: String
)

/*
 * Gson fills transaction_id through the no-arg constructor; an absent key leaves it null.
 */
package com.fs.inapp.features.iap.repository.fs

import com.google.gson.annotations.SerializedName

class FsResponse() {
    @SerializedName("transaction_id")
    var transaction_id: String? = null
}

/*
 * Pairs a status flag with a Data payload, which may be null.
 */
package com.fs.inapp.features.iap.repository.fs

data class FsSubscriptionResponse(
    val status: Boolean,
    val data: Data?
)

/*
 * Holds a fixed, one-element list of SKU ID strings named for subscriptions.
 */
package com.fs.inapp.features.iap.repository.iap

object Security {
    val skuListSubs = listOf(
        "hero1licmensal"
    )
}

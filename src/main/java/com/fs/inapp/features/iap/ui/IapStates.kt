/*
 * Enumerates three states for the in-app purchase UI: home, purchase and recover.
 */
package com.fs.inapp.features.iap.ui

enum class IapStates {
    HOME,
    PURCHASE,
    RECOVER
}

/*
 * Two-valued type, PURCHASE or RECOVER, usable only inside this module.
 */
package com.fs.inapp.features.iap.util.dialog

internal enum class PurchaseType {
    PURCHASE,
    RECOVER
}

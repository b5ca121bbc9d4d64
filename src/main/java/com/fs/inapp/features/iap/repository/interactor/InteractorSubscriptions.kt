/*
 * Outcome flag for InteractorSubscriptionsModel: SUBSCRIBED comes with purchases, NOT_SUBSCRIBED
 * with product details.
 */
package com.fs.inapp.features.iap.repository.interactor

enum class InteractorSubscriptions {
    SUBSCRIBED,
    NOT_SUBSCRIBED
}

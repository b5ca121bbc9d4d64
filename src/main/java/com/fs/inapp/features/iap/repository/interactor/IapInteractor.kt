/*
 * Runs the subscription flows for Play Billing across three repositories and reports every result
 * through Resource callbacks instead of return values. getSubscriptions connects, then queries
 * purchases, and fetches products only when there are no purchases, so the caller gets either the
 * current purchases or the SKUs it can buy. startPurchase launches the billing flow, sends each
 * resulting purchase to the backend through fsRepository, and then acknowledges it with
 * billingRepository. recoverPurchase and getMultiRemoteOffers forward one repository result each,
 * loading states included. No state is kept between calls, and each step runs inside the previous
 * step's callback.
 */
package com.fs.inapp.features.iap.repository.interactor

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.network.api.Status
import com.fs.inapp.features.iap.repository.fs.FsRepository
import com.fs.inapp.features.iap.repository.iap.BillingRepository
import com.fs.inapp.features.iap.repository.multioffers.OfferRepository

class IapInteractor(
    private val billingRepository: BillingRepository,
    private val fsRepository: FsRepository,
    private val offerRepository: OfferRepository
) {

    fun getSubscriptions(
        skuList: List<String>,
        callback: (Resource<InteractorSubscriptionsModel>) -> Unit
    ) {
        // Purchases are queried only after the connection succeeds; loading and any other status
        // are ignored, so this chain calls back only on success or error.
        billingRepository.connect {
            when (it.status) {
                Status.SUCCESS -> {
                    queryPurchases(skuList, callback)
                }
                Status.ERROR -> {
                    callback.invoke(Resource.error(msg = "Fail to connect"))
                }
                else -> {}
            }
        }
    }

    private fun queryPurchases(
        skuList: List<String>,
        callback: (Resource<InteractorSubscriptionsModel>) -> Unit
    ) {
        billingRepository.queryPurchases {
            when (it.status) {
                Status.SUCCESS -> {
                    // A successful query whose data is null still goes to verifyPurchases, which
                    // reports it as "Fail".
                    verifyPurchases(skuList, it.data, callback)
                }
                Status.ERROR -> {
                    callback.invoke(Resource.error(msg = "Fail to query"))
                }
                else -> {}
            }
        }
    }

    private fun verifyPurchases(
        skuList: List<String>,
        purchases: List<Purchase>?,
        callback: (Resource<InteractorSubscriptionsModel>) -> Unit
    ) {
        //Check subscription
        if (purchases != null) {
            // The two branches cover every list size. An empty list means there is no purchase, so
            // products are fetched instead; two purchases, for example, yield SUBSCRIBED carrying
            // both.
            when (purchases.size) {
                0 -> {
                    getProducts(skuList, callback)
                }
                in 1..Int.MAX_VALUE -> {
                    callback.invoke(
                        Resource.success(
                            InteractorSubscriptionsModel(
                                InteractorSubscriptions.SUBSCRIBED,
                                purchases = purchases
                            )
                        )
                    )
                }
            }
        } else {
            callback.invoke(Resource.error(msg = "Fail"))
        }
    }

    private fun getProducts(
        skuList: List<String>,
        callback: (Resource<InteractorSubscriptionsModel>) -> Unit
    ) {
        // Reached only when the user holds no purchases; on success the model carries
        // NOT_SUBSCRIBED with skuDetails and no purchases.
        billingRepository.getProducts(skuList) {
            when (it.status) {
                Status.SUCCESS -> {
                    callback.invoke(
                        Resource.success(
                            InteractorSubscriptionsModel(
                                InteractorSubscriptions.NOT_SUBSCRIBED,
                                skuDetails = it.data
                            )
                        )
                    )
                }
                Status.ERROR -> {
                    callback.invoke(Resource.error(msg = "Fail to get products"))
                }
                else -> {}
            }
        }
    }

    fun startPurchase(
        firebaseToken: String,
        skuDetails: SkuDetails,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {
        billingRepository.purchase(skuDetails) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The purchases from the billing flow go to the backend first; acknowledgement
                    // happens only after the backend succeeds.
                    confirmSubscription(firebaseToken, it.data, callback)
                }
                Status.ERROR -> {
                    callback.invoke(Resource.error(msg = it.message ?: "Falha no processo de compra"))
                }
                else -> {}
            }
        }
    }

    private fun confirmSubscription(
        firebaseToken: String,
        purchases: List<Purchase>?,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {
        // Each purchase is handled on its own, so the callback can fire once for each purchase in
        // the list. A purchase in state 0 is not sent to the backend and gives an error with no
        // data and no message.
        purchases?.forEach { purchase ->
            if (purchase.purchaseState != 0) {
                fsRepository.callSubscription(firebaseToken, purchase) {
                    when (it.status) {
                        Status.SUCCESS -> {
                            // This acknowledges the purchase returned in the backend response, not
                            // the local one; if the response has none, acknowledgePurchase reports
                            // "Purchase null".
                            acknowledgePurchase(it.data?.purchase, callback)
                        }
                        Status.ERROR -> {
                            callback.invoke(Resource(Status.ERROR, message = it.message))
                        }
                        else -> {
                            callback.invoke(Resource(Status.ERROR, message = it.message))
                        }
                    }
                }
            } else callback.invoke(Resource(Status.ERROR, null, null))

        }
    }

    private fun acknowledgePurchase(
        purchase: Purchase?,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {
        if (purchase == null) {
            callback.invoke(Resource.error(msg = "Purchase null"))
            return
        }

        // The checks on purchaseState run in order. In the Billing Library's PurchaseState, 1
        // means purchased and 2 means pending.
        if (purchase.purchaseState == 0) {
            callback.invoke(Resource.error(msg = "Purchase on unspecified state"))
            return
        }

        if (purchase.purchaseState == 2) {
            // A pending purchase is reported as success with null data and is not acknowledged.
            callback.invoke(Resource.success(data = null))
            return
        }

        if (purchase.purchaseState == 1) {
            // Only the purchased state reaches acknowledgement. On failure, the result's
            // debugMessage is passed on when it is present, and "Not acknowledged" is used
            // otherwise.
            billingRepository.acknowledgePurchase(purchase) {
                when (it.status) {
                    Status.SUCCESS -> {
                        callback.invoke(Resource.success(data = null))
                    }
                    Status.ERROR -> {
                        val msg = it.data?.debugMessage ?: "Not acknowledged"
                        callback.invoke(Resource.error(msg = msg))
                    }
                    else -> {
                        val msg = it.data?.debugMessage ?: "Not acknowledged"
                        callback.invoke(Resource.error(msg = msg))
                    }
                }
            }
            return
        }
    }

    fun recoverPurchase(
        firebaseToken: String,
        purchase: Purchase,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {
        // Unlike startPurchase, recovery sends the given purchase straight to the backend and
        // forwards the response data unchanged, with no acknowledgement.
        fsRepository.callSubscription(firebaseToken, purchase) {
            when (it.status) {
                Status.SUCCESS -> {
                    callback.invoke(Resource.success(data = it.data))
                }
                Status.ERROR -> {
                    callback.invoke(Resource.error(msg = it.message ?: "Fail Recovery"))
                }
                Status.LOADING -> {
                    // Loading is forwarded here, so callers of recoverPurchase can receive several
                    // callbacks.
                    callback.invoke(Resource.loading(data = it.data))
                }
            }
        }
    }

    fun getMultiRemoteOffers(
        remoteLink: String,
        callback: (Resource<InteractorMultiOffer>) -> Unit
    ) {
        // On error, the repository's data is kept next to the message, so callers receive both.
        offerRepository.getMultiRemoteOffers(remoteLink) {
            when (it.status) {
                Status.SUCCESS -> {
                    callback.invoke(Resource.success(data = it.data))
                }
                Status.ERROR -> {
                    callback.invoke(
                        Resource.error(
                            msg = it.message ?: "Error while getting Offers",
                            data = it.data
                        )
                    )
                }
                Status.LOADING -> {
                    callback.invoke(Resource.loading(data = it.data))
                }
            }
        }
    }
}

/*
 * Sends a Play purchase to the subscription backend and reports the result as a Resource. The
 * request is built from the purchase, and the IapActivity.isBff flag picks the endpoint. The HTTP
 * status code then decides between success, which carries the original purchase, and an error with
 * a message.
 */
package com.fs.inapp.features.iap.repository.fs

import com.android.billingclient.api.Purchase
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.network.api.Status
import com.fs.inapp.features.iap.repository.interactor.InteractorPurchaseModel
import com.fs.inapp.features.iap.ui.IapActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class FsRepositoryImpl(val retrofit: Retrofit) : FsRepository {

    /**
     * Used only as the path segment of the non-Bff endpoint.
     */
    private val CARRIER = "hero"
    private val BUSINESS_TYPE = "security"

    override fun callSubscription(
        firebaseToken: String,
        purchase: Purchase,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {

        val requestModel = FsSubscriptionRequest(
            transaction_id = purchase.purchaseToken,
            product_id = purchase.sku,
            business_type = BUSINESS_TYPE
        )

        // The flag is read on every call, so changing it affects the next request.
        val call = if (IapActivity.isBff)
            retrofit.create(FsApi::class.java).subscriptionIapBff(firebaseToken, requestModel)
        else
            retrofit.create(FsApi::class.java).subscriptionIap(CARRIER, firebaseToken, requestModel)

        call.enqueue(object : Callback<FsResponse> {
            override fun onFailure(call: Call<FsResponse>, t: Throwable) {
                callback(Resource.error(t.message ?: "Error on api", null))
            }

            override fun onResponse(call: Call<FsResponse>, response: Response<FsResponse>) {
                // Only 500 is handled here; other 5xx codes reach the last branch, which sends the
                // same message.
                if (response.code() == 500) {
                    callback(Resource.error(response.message(), null))
                } else if (response.code() in 200..299) {
                    // The response body is not read; success wraps the purchase that was sent.
                    callback(Resource.success(InteractorPurchaseModel(Status.SUCCESS, purchase)))

                } else if (response.code() in 400..499) {
                    // The elvis branch runs only when errorBody is null, because this let block
                    // returns Unit.
                    response.errorBody()?.let {
                        val message = try {
                            // For {"data":{"message":"expired"}} this gives expired. A missing key
                            // or a non-JSON body throws JSONException, which yields null, and the
                            // callback then gets Error on request.
                            JSONObject(it.string()).getJSONObject("data").getString("message")
                        } catch (e: JSONException) {
                            null
                        }

                        callback(
                            Resource.error(
                                msg = message ?: "Error on request",
                                data = null
                            )
                        )
                    } ?: callback(Resource.error(response.message(), null))
                } else {
                    callback(Resource.error(response.message(), null))
                }
            }
        })


    }
}

/*
 * Loads a multi-page offer from a remote link using Retrofit's asynchronous enqueue and passes the
 * result to the caller's callback. A network failure produces an error resource. An unsuccessful
 * HTTP status or an empty body instead produces a success resource. In all three cases the
 * resource carries the default page offer, so the caller always gets an offer it can show.
 */
package com.fs.inapp.features.iap.repository.multioffers

import com.fs.inapp.features.iap.network.RetrofitOffer
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.repository.interactor.InteractorMultiOffer
import com.fs.inapp.features.iap.ui.models.Offer
import com.fs.inapp.features.iap.ui.multioffers.DefaultPageOffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferRepositoryImpl : OfferRepository {

    override fun getMultiRemoteOffers(remoteLink : String , callback : (Resource<InteractorMultiOffer>) -> Unit) {

        RetrofitOffer.offerService().offerList(remoteLink).enqueue(object : Callback<Offer> {
            override fun onFailure(call: Call<Offer>, t: Throwable) {
                // The failure message may be null, and the default page is still attached so the
                // screen can render.
                callback(Resource.error(t.message, InteractorMultiOffer(DefaultPageOffer.getDefaultPage())))
            }

            override fun onResponse(call: Call<Offer>, response: Response<Offer>) {

                if (!response.isSuccessful)
                    callback(Resource.success(InteractorMultiOffer(DefaultPageOffer.getDefaultPage())))
                else
                    response.body()?.let {
                        callback(Resource.success(InteractorMultiOffer(Offer(dotsColorSelected = it.dotsColorSelected, dotsColor = it.dotsColor, pages = it.pages))))
                    } ?: callback(Resource.success(InteractorMultiOffer(DefaultPageOffer.getDefaultPage())))

            }
        })
    }
}

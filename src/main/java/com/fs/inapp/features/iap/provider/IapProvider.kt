/*
 * Entry point for host apps: a companion call sets up the shared IapAnalytics instance, and
 * getIntent picks one of three purchase screens and packs plan data, origin, BFF flag, correlation
 * id and multi-offer link into its extras. The same extras are set whichever screen is chosen.
 */
package com.fs.inapp.features.iap.provider

import android.content.Context
import android.content.Intent

import br.com.fs.fsanalytics.FsAnalytics

import com.fs.inapp.features.iap.ui.IapActivity
import com.fs.inapp.features.iap.ui.IapRemoteActivity
import com.fs.inapp.features.iap.ui.multioffers.IapMultiOfferActivity
import com.fs.inapp.features.iap.util.IapAnalytics

import java.util.HashMap

class IapProvider {

    companion object {
        /**
         * Only hands the tracker to IapAnalytics.getInstance; the returned instance is discarded.
         */
        fun initIapAnalytics(fsAnalytics: FsAnalytics) {
            IapAnalytics.getInstance(fsAnalytics)
        }
    }

    fun getIntent(
        context: Context,
        planName: String,
        daysLeft: Int,
        firebaseToken: String,
        isFirst: Boolean,
        iapCameFrom: String,
        iapOffer: HashMap<String, String>,
        isBff: Boolean,
        correlationId: String
    ): Intent {
        // A remote multi-offer link opens the multi-offer screen; the banner opens the remote offer;
        // any other entry opens the purchase screen with its recovery.
        val jsonLink = iapOffer["multi_offers_json_link"]
        // Example: a link of only spaces counts as blank, so with iapCameFrom equal to FROM_BANNER
        // the remote screen opens; a non-blank link wins over the banner origin.
        val screen = when {
            !jsonLink.isNullOrBlank() -> IapMultiOfferActivity::class.java
            iapCameFrom == IapActivity.FROM_BANNER -> IapRemoteActivity::class.java
            else -> IapActivity::class.java
        }
        val intent = Intent(context, screen)
        intent.putExtra(IapActivity.INTENT_MODEL, IapModel(planName, daysLeft, firebaseToken, isFirst, iapOffer))
        intent.putExtra(IapActivity.IAP_CAME_FROM, iapCameFrom)
        intent.putExtra(IapActivity.BFF_MODE, isBff)
        intent.putExtra(IapActivity.CORRELATION_ID, correlationId)
        // Holds null when iapOffer lacks the key, and may be a blank string that the screen choice
        // above ignored.
        intent.putExtra(IapMultiOfferActivity.JSON_LINK, iapOffer["multi_offers_json_link"])
        return intent
    }
}

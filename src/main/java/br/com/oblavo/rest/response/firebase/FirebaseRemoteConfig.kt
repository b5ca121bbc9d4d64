/*
 * Wraps the Firebase Remote Config singleton. startRemoteConfig applies settings and in-app
 * defaults, then fetches remote values and activates them only when the fetch succeeds.
 * fetchOfferProperties and fetchVersionName read the values active at call time, which are the XML
 * defaults until a fetch is activated, and empty strings for keys that have no value.
 */
package br.com.oblavo.rest.response.firebase

import br.com.fs.core.constants.Constants
import br.com.oblavo.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object FirebaseRemoteConfig {

    private var remoteConfig: com.google.firebase.remoteconfig.FirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()

    fun startRemoteConfig() {
        val newConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        // A cached fetch stays valid for this many seconds, so a second fetch within an hour
        // reuses the cache unless developer mode drops the value to 0.
        var cacheExpiration: Long = 3600

        val info = remoteConfig.info

        val currentConfigSettings = info.configSettings
        // This reads the settings remoteConfig holds now, before newConfigSettings replaces them
        // below.
        if (currentConfigSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
        }
        remoteConfig.setConfigSettings(newConfigSettings)
        remoteConfig.setDefaults(R.xml.remote_config_defaults)


        // The fetch runs asynchronously, so reads made right after startRemoteConfig returns may
        // still give defaults or older values.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                remoteConfig.activateFetched()
            }
        }
    }


    /**
     * Copies seven offer keys into a new map under their Remote Config names, and a key with no
     * value maps to an empty string.
     */
    fun fetchOfferProperties(): HashMap<String, String> {
        val map = HashMap<String, String>()

        val linkToMultiOffersJson = remoteConfig.getString("multi_offers_json_link")
        map["multi_offers_json_link"] = linkToMultiOffersJson

        val imgUrl = remoteConfig.getString("offer_image")
        map["offer_image"] = imgUrl

        val textButtonBuy = remoteConfig.getString("offer_buy_button_text")
        map["offer_buy_button_text"] = textButtonBuy

        val buyButtonColor = remoteConfig.getString("offer_buy_button_color")
        map["offer_buy_button_color"] = buyButtonColor

        val offerBackgroundColor = remoteConfig.getString("offer_background_color")
        map["offer_background_color"] = offerBackgroundColor

        val offerBuyButtonTextColor = remoteConfig.getString("offer_buy_button_text_color")
        map["offer_buy_button_text_color"] = offerBuyButtonTextColor

        val offerTermsButtonTextColor = remoteConfig.getString("offer_terms_button_text_color")
        map["offer_terms_button_text_color"] = offerTermsButtonTextColor

        return map
    }


    /**
     * Returns the minimum app version string stored under the key from Constants.
     */
    fun fetchVersionName(): String {
        return remoteConfig.getString(Constants.RemoteConfigProperties.MINIMUM_APP_VERSION)
    }
}

/*
 * Forwards screen, event and user-property logging to an FsAnalytics instance unchanged, with one
 * shared instance created lazily by the companion.
 */
package com.fs.inapp.features.iap.util

import br.com.fs.fsanalytics.FsAnalytics

class IapAnalytics(private val fsAnalytics: FsAnalytics) {
    private val TAG = "AnalyticsIap"

    fun logEvent(category: String, action: String, label: String, value: Long?) {
        // value must be non-null; a null value throws here before reaching FsAnalytics.
        fsAnalytics.logEvent(category, action, label, value!!)
    }

    fun logEvent(category: String, action: String, label: String) {
        fsAnalytics.logEvent(category, action, label)
    }

    fun logScreen(screenName: String) {
        fsAnalytics.logScreen(screenName)
    }

    fun logUserProperty(propertyName: String, value: String) {
        fsAnalytics.logUserProperty(propertyName, value)
    }

    companion object {
        var iapAnalytics: IapAnalytics? = null
        /**
         * The first call's fsAnalytics is kept; later calls return that instance and ignore their
         * argument.
         */
        fun getInstance(fsAnalytics: FsAnalytics): IapAnalytics {
            return if (iapAnalytics != null) {
                iapAnalytics!!
            }
            else {
                iapAnalytics = IapAnalytics(fsAnalytics)
                iapAnalytics!!
            }
        }
    }
}

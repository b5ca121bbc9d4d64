/*
 * Forwards NPS events, screens and user properties to an FsAnalytics instance, shared through a
 * lazily created companion singleton.
 */
package br.com.fs.nps.util

import br.com.fs.fsanalytics.FsAnalytics

class NpsAnalytics {
    private val fsAnalytics: FsAnalytics

    constructor(fsAnalytics: FsAnalytics) {
        this.fsAnalytics = fsAnalytics
    }

    fun logEvent(category: String, action: String, label: String, value: Long?) {
        // A null value throws NullPointerException here; the three-argument overload logs without
        // a value.
        fsAnalytics.logEvent(category, action, label, value!!)
    }

    fun logScreen(screenName: String) {
        fsAnalytics.logScreen(screenName)
    }

    fun logUserProperty(propertyName: String, value: String) {
        fsAnalytics.logUserProperty(propertyName, value)
    }

    fun logEvent(category: String, action: String, label: String) {
        fsAnalytics.logEvent(category, action, label)
    }

    companion object {
        var npsAnalytics: NpsAnalytics? = null

        /**
         * Only the first call's FsAnalytics is kept and later arguments are ignored; the
         * unsynchronized check can build two instances across threads.
         */
        fun getInstance(fsAnalytics: FsAnalytics): NpsAnalytics {
            return npsAnalytics
                    ?: NpsAnalytics(fsAnalytics).also {
                        npsAnalytics = it
                    }
        }
    }
}

package br.com.fs.fsanalytics

import android.content.Context
import android.util.Log
import br.com.fs.fsanalytics.config.Environment

/**
 * The libraries' analytics: screens, events, custom dimensions and user properties, each hit tagged with the
 * tracking id, the carrier dimension and the environment. No analytics service is reachable here, so the hits
 * are written to the log.
 */
class FsAnalytics(private val context: Context,
                  private val trackingId: String,
                  private val dimensionIndex: Int,
                  private val dimensionValue: String,
                  private val environment: Environment) {

    fun logScreen(screenName: String) {
        hit("screen", screenName)
    }

    @JvmOverloads
    fun logEvent(category: String, action: String, label: String?, value: Long? = null) {
        hit("event", "$category/$action/$label" + (value?.let { "=$it" } ?: ""))
    }

    fun logUserProperty(propertyName: String, value: String) {
        hit("user property", "$propertyName=$value")
    }

    fun logCustomDimension(index: Int, value: String) {
        hit("dimension", "$index=$value")
    }

    fun logCustomEvent(index: Int, name: String, description: String, method: String, label: String?, value: Long?) {
        hit("custom event", "$index/$name/$description/$method/$label" + (value?.let { "=$it" } ?: ""))
    }

    private fun hit(kind: String, text: String) {
        Log.d(TAG, "$trackingId [$environment] cd$dimensionIndex=$dimensionValue $kind: $text")
    }

    companion object {
        private const val TAG = "FsAnalytics"
    }
}

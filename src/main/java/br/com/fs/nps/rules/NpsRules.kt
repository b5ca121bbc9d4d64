/*
 * Defines how launching the NPS survey is decided and prepared, with a shared elapsed-day helper
 * and the feature codes the checks compare against.
 */
package br.com.fs.nps.rules

import android.content.Context
import android.content.Intent

interface NpsRules {
    fun shouldLaunchNps(
            feature: Int,
            actionCount: Int,
            lastDate: Long,
            userRated: Boolean,
            firstTime: Int
    ): Boolean

    fun getIntent(context: Context, token :String): Intent

    fun insertNpsInfo(msisdn: String?, planName: String, isBff: Boolean)

    /**
     * Integer division truncates: 1.9 days since lastDate gives 1, and a lastDate in the future
     * gives a negative count.
     */
    fun getPassedDays(lastDate: Long): Int {
        val nbDays = System.currentTimeMillis() - lastDate
        return (nbDays / (1000 * 60 * 60 * 24)).toInt()
    }

    enum class Features(val value: Int) {
        SCAN(0),
        WIFI(1),
        PRIVACY(2),
        SECURE_BROWSER(3),
        LICENSE_SHARE(4),
        SCAN_WIFI(5),
        LOG_EVENT(6)
    }
}

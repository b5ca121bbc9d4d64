/*
 * Decides whether to offer the NPS survey and builds the Intent that opens NewNpsActivity. A
 * caller stores user details with insertNpsInfo and calls shouldLaunchNps, which caches the
 * feature and date. getIntent then reads these cached fields plus the constructor's carrier, app
 * and phone values, so insertNpsInfo must run before getIntent.
 */
package br.com.fs.nps.rules

import android.content.Context
import android.content.Intent

import br.com.fs.nps.NewNpsActivity

class NpsRulesNew(
    private val carrier: String,
    private val appName: String,
    private val appVersion: String,
    private val phoneModel: String

) : NpsRules {

    private var feature = -1
    /**
     * These lateinit fields make getIntent throw if insertNpsInfo has not set them first.
     */
    private lateinit var msisdn: String
    private lateinit var planName: String
    private var lastDate: Long = 0
    private var actionCounter = 0
    private var isBff = false


    override fun shouldLaunchNps(
            feature: Int,
            actionCount: Int,
            lastDate: Long,
            userRated: Boolean,
            firstTime: Int
    ): Boolean {
        this.feature = feature
        this.lastDate = lastDate
        actionCounter = firstTime
        return verifyNpsRules(userRated)
    }

    private fun verifyNpsRules(userRated: Boolean): Boolean {
        // True when at least 60 days passed or the user has not rated, the feature is 0 to 5
        // (LOG_EVENT excluded), and the counter exceeds 1; e.g. feature 2 with firstTime 2 and no
        // rating passes, while firstTime 1 fails.
        return ((getPassedDays(lastDate) >= 60 || userRated == false) && feature >= NpsRules.Features.SCAN.value && feature < NpsRules.Features.LOG_EVENT.value
            && actionCounter > 1)
    }

    override fun getIntent(context: Context, token: String): Intent {
        return Intent(context, NewNpsActivity::class.java).apply {
            putExtra(NewNpsActivity.EXTRA_NPS_CARRIER, carrier)
            putExtra(NewNpsActivity.EXTRA_NPS_APP_NAME, appName)
            putExtra(NewNpsActivity.EXTRA_NPS_MSISDN, msisdn)
            putExtra(NewNpsActivity.EXTRA_NPS_APP_VERSION, appVersion)
            putExtra(NewNpsActivity.EXTRA_NPS_PACKAGENAME, planName)
            putExtra(NewNpsActivity.EXTRA_NPS_BFFMODE, isBff)
            putExtra(NewNpsActivity.EXTRA_NPS_PHONE_MODEL, phoneModel)
            putExtra(NewNpsActivity.EXTRA_NPS_INTERACTION_ENTRY, feature)
            putExtra(NewNpsActivity.EXTRA_NPS_CUSTOM_TOKEN, token)
        }
    }

    override fun insertNpsInfo(msisdn: String?, planName: String, isBff: Boolean) {
        this.msisdn = msisdn ?: ""
        this.planName = planName
        this.isBff = isBff
    }
}

/*
 * Runs a login screen that is shown only when the configured carrier is "vivob2b" and the product
 * is "security". After the first layout pass, the brand image slides upward and the login controls
 * and page indicator appear. The landline button opens a confirmation screen. Results from that
 * flow are either a custom token that is signed in directly, or a phone number that starts phone
 * login. A trial request then decides between checking the user's login and finishing with a
 * provisioning error. The `location` array is written during layout and read later by
 * `getBrandOffsetY`, so the animation must start only after it is filled.
 */
package br.com.fs.fslogin.ui.activity.vivob2b

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import br.com.fs.fslogin.R
import br.com.fs.fslogin.analytics.AnalyticsHelper
import br.com.fs.fslogin.config.Config
import br.com.fs.fslogin.login.auth.LoginStatus
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.ui.activity.ChatActivity
import br.com.fs.fslogin.ui.activity.LoginBaseActivity
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper
import br.com.fs.fslogin.ui.activity.vivob2b.autologin.AutoLoginSecurityDialogActivity
import br.com.fs.fslogin.ui.activity.vivob2b.confirmation.BaseConfirmationActivity
import br.com.fs.fslogin.ui.activity.vivob2b.confirmation.VivoB2BProtegeConfirmationActivity
import br.com.fs.fslogin.ui.helper.pager.VivoPageIndicator
import br.com.fs.fslogin.ui.lookup.NameValidator
import kotlinx.android.synthetic.main.fslogin_vivo_b2b_security_activity_mainsdk.*

class VivoB2BProtegeActivity : LoginBaseActivity(){

    override fun setupViews() {
        setContentView(R.layout.fslogin_vivo_b2b_security_activity_mainsdk)
        AnalyticsHelper.trackScreen(loginTypeLabel)
        // Marks the flow as landline both in the launch bundle and in the stored preferences.
        // Request code 3001 does not match `phoneRequestCode`, so its result skips the phone
        // branch of `onActivityResult`.
        btnStationaryLogin.setOnClickListener {
            AnalyticsHelper.trackEvent(screenName, buttonEvent, stationaryLoginLabel)
            val bundle = Bundle()
            bundle.putBoolean("landing_login", true)
            preferences.putBoolean("isLandingPhone", true)
            startActivityForResult(buildConfirmationIntent(bundle), 3001)
        }

        // The listener removes itself on its first call, so the measurement and the animation run
        // once. It waits for layout because `getLocationOnScreen` and `iv_brand.y` are only
        // meaningful after the views are measured.
        lyt_top_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                lyt_top_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                lyt_top_view.getLocationOnScreen(location)
                startBrandAnimation()
                lyt_top_view.visibility = View.INVISIBLE
            }
        })
        initPresenter()

        fslogin_vivo_b2b_security_text_view_doubts.setOnClickListener {
            triggerOpenChat()
        }
    }

    private fun triggerOpenChat(){
        startActivity(ChatActivity.createIntent(this))
    }

    // Despite its name, this is the failure path: it finishes with the provisioning error code and
    // signs out the current user. Both `onTokenReceived` and `onActivityResult` call it when login
    // cannot continue.
    override fun setupListeners() {
        finishWithError(applicationContext.getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR)
        LoginProvider.signOutCurrentUser(null)
    }

    // Only swaps visibility between the components frame and the progress frame; `true` shows
    // progress and hides the controls.
    override fun finishWithResult(inProgress: Boolean) {
        if (inProgress) {
            fslogin_vivob2b_security_components_frame.visibility = View.GONE
            fslogin_vivob2b_security_progress_frame.visibility = View.VISIBLE
        }
        else {
            fslogin_vivob2b_security_components_frame.visibility = View.VISIBLE
            fslogin_vivob2b_security_progress_frame.visibility = View.GONE
        }
    }

    override fun createNextIntent(): Intent {
        return AutoLoginSecurityDialogActivity.createIntent(this)
    }

    // The result is delivered through an observed `LiveData` tied to this activity's lifecycle.
    // `TRIAL_SUCCESS` continues to `checkUserLogin()`; any other state ends the flow with the
    // provisioning error.
    override fun onTokenReceived(firebaseToken: String, isLandlinePhone: Boolean) {
        authRepository
            .requestTrial(firebaseToken, "vivob2b", isLandlinePhone)
            .observe(this, Observer {
                val trialSuccess = it!!.state == LoginStatus.TRIAL_SUCCESS
                if (trialSuccess)
                    checkUserLogin()
                else
                    setupListeners()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request code 100 are handled here: result 300 continues the login check
        // and any other result fails the flow. `super` is still called afterwards for every
        // request code, including 3001.
        if(requestCode == phoneRequestCode){
            when(resultCode){
                300 -> checkUserLogin()
                else -> setupListeners()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Result 200 signs in with the returned custom token. Result 100 starts phone login.
    override fun handleActivityResult(data: Intent?, resultCode: Int, requestCode: Int) {
        when(resultCode){
            200 -> loginWithFsCustomToken(data?.getStringExtra("custom_token"))
            100 -> {
                val phoneNumber = data?.getStringExtra("phone_number")
                // An empty number is passed on unchanged. Any other number gets the country
                // prefix, so "11987654321" becomes "+5511987654321".
                if (phoneNumber != null && phoneNumber.length == 0) {
                    startLogin(phoneNumber)
                }
                else {
                    // Brazilian country code
                    startLogin("+55$phoneNumber")
                }
            }
        }
    }

    override fun isFlowEnabled(): Boolean {
        val config: Config = loginManager.getConfig()
        val flowCarrier = config.carrier
        val flowProduct = config.product

        // Each check needs both a name the validator accepts and an exact case-insensitive match.
        // Either failure finishes the activity with `RESULT_CODE_ERROR` and returns false.
        if (!NameValidator.isCarrier(flowCarrier) || !"vivob2b".equals(flowCarrier, ignoreCase = true)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR)
            return false
        }

        if (!NameValidator.isProduct(flowProduct) || !"security".equals(flowProduct, ignoreCase = true)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR)
            return false
        }

        return true
    }

    private fun startBrandAnimation() {
        // Posting to the view queue runs the animation after the current layout pass.
        iv_brand.post {
            iv_brand.visibility = View.VISIBLE
            val offset = getBrandOffsetY().toFloat()
            // Moves the image up by the offset; for example, `iv_brand.y` 800 and `location[1]`
            // 200 give a 600-pixel rise. The animation waits 2 s and then lasts 2 s, and
            // `fillAfter` keeps the image at its end position.
            val anim = TranslateAnimation(
                    0f, 0f, 0f, -offset)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 2000
            anim.startOffset = 2000
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                // The login button, pager and help text appear only once the slide has finished.
                override fun onAnimationEnd(animation: Animation) {
                    btnStationaryLogin.visibility = View.VISIBLE
                    layout_view_pager.visibility = View.VISIBLE
                    fslogin_vivo_b2b_security_text_view_doubts.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
            })
            iv_brand.startAnimation(anim)
        }
    }

    // Vertical distance between the brand image and the top view's screen position
    private fun getBrandOffsetY() = (iv_brand.y - location[1]).toInt()

    private fun initPresenter() {
        VivoPageIndicator(this)
    }

    private fun buildConfirmationIntent(bundle: Bundle): Intent {
        return BaseConfirmationActivity.createIntent(applicationContext, bundle, VivoB2BProtegeConfirmationActivity::class.java)
    }

    companion object {
        private const val movelLoginLabel = "login movel"
        /**
         * Request code that `onActivityResult` matches for phone-login results.
         */
        private var phoneRequestCode = 100
        private var screenName = "login ui"
        private var buttonEvent = "button pressed"
        private var stationaryLoginLabel = "login fixo"
        private var loginTypeLabel = "login movel fixo"
    }

    // Screen coordinates of `lyt_top_view` as x, y, filled in by the layout listener; only index 1
    // is read.
    private val location = IntArray(2)
}

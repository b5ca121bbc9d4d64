/*
 * Runs a phone-number entry screen that only proceeds when the login config names the "hero"
 * carrier and "security" product. A masked field gathers the number, and both the next button and
 * an Enter key release pass its digits-only text to submitPhone. When the field controller reports
 * a pending status, submitPhone opens SecurityConfirmationActivity with request code 3001 and the
 * phone as an extra. A RESULT_OK reply to that request hands the returned phone to
 * startLoginWithPhone. A received token then triggers a trial request tagged "hero", which either
 * continues to checkUserLogin or ends in a provisioning error.
 */
package br.com.fs.fslogin.ui.activity.hero

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import br.com.fs.fslogin.R
import br.com.fs.fslogin.analytics.AnalyticsHelper
import br.com.fs.fslogin.login.auth.LoginStatus
import br.com.fs.fslogin.ui.activity.ChatActivity
import br.com.fs.fslogin.ui.activity.LoginBaseActivity
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper
import br.com.fs.fslogin.ui.activity.SecurityConfirmationActivity
import br.com.fs.fslogin.ui.activity.hero.automatic.AutomaticLoginHeroSecurityActivity
import br.com.fs.fslogin.ui.lookup.isCarrier
import br.com.fs.fslogin.ui.lookup.isProduct
import br.com.fs.fslogin.ui.mask.MaskedFieldController
import br.com.fs.fslogin.utils.LoginEvents
import br.com.fs.fslogin.utils.identity.stripNonDigits
import kotlinx.android.synthetic.main.activity_hero_secutiry.*

class HeroSecurityActivity : LoginBaseActivity() {

    // Built lazily with this activity as its argument; submitPhone reads its status, so it must be
    // the same instance that setupViews attaches to the field.
    val phoneWatcher by lazy { MaskedFieldController(this) }

    private var phoneTextWatcher: TextWatcher? = null

    override fun setupViews() {
        setContentView(R.layout.activity_hero_secutiry)

        AnalyticsHelper.trackScreen(LoginEvents.getLabel())

        // The watcher returned here ties the two error views to the controller's status; it is
        // kept in phoneTextWatcher and then registered on the field below.
        phoneTextWatcher = phoneWatcher.attachWithStatus(fsloginHeroSecurityPhoneError,
                editTextPhoneNumber, fsloginSecurityTextPhoneError)

        editTextPhoneNumber.addTextChangedListener(phoneTextWatcher)

        setupListeners()
    }

    override fun setupListeners() {
        nextButton.setOnClickListener {
            submitPhone(editTextPhoneNumber.text.toString().stripNonDigits())
        }

        textViewDoubts.setOnClickListener {
            startActivity(ChatActivity.createIntent(this))
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes only Enter and returns true for it, so the key is not passed on; every other
        // key goes to the superclass.
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //handle explicit enter key press event
            submitPhone(editTextPhoneNumber.text.toString().stripNonDigits())
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    fun submitPhone(phone: String) {
        AnalyticsHelper.trackEvent(LoginEvents.getScreenName(), LoginEvents.getActionName(), LoginEvents.getEventName())
        // Branches are tested in order and only the first match runs; a valid status only hides
        // the error, and if no branch matches nothing happens.
        when {
            phoneWatcher.isValid() -> {
                phoneWatcher.hideError()
            }
            // Request code 3001 must equal the one checked in handleActivityResult, or the
            // confirmation result is dropped.
            phoneWatcher.isPending() -> startActivityForResult(
                Intent(this, SecurityConfirmationActivity::class.java).also {
                    it.putExtra(
                        "phone",
                        phone
                    )
                },
                3001)
            phoneWatcher.isEmpty() -> phoneWatcher.showWarning()
        }
    }

    fun onProvisioningFailed() {
        // The activity is finished with the provisioning error code before the session is signed
        // out.
        finishWithError(applicationContext.getString(R.string.error_message_provisioning_user),
            LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR)
        loginManager.signOut()
    }

    override fun createNextIntent(): Intent = AutomaticLoginHeroSecurityActivity.createIntent(this)

    override fun onTokenReceived(token: String?, isLandlinePhone: Boolean) {
        authRepository.requestTrial(token, "hero", isLandlinePhone).observe(this, Observer { loginFlowResult ->
            if (loginFlowResult!!.state == LoginStatus.TRIAL_SUCCESS) {
                checkUserLogin()
            } else {
                onProvisioningFailed()
            }
        })
    }

    override fun handleActivityResult(intent: Intent?, resultCode: Int, requestCode: Int) {
        when {
            // Any other result code or request code is ignored.
            resultCode == Activity.RESULT_OK && requestCode == 3001 -> {
                startLoginWithPhone(intent?.getStringExtra("phone"))
            }
        }
    }

    override fun isFlowEnabled(): Boolean {
        val config = loginManager.config
        val carrier = config.carrier
        val product = config.product
        // Both comparisons ignore case, so "HERO" or "Security" also pass; a wrong carrier is
        // reported before the product is checked.
        return if (carrier.isCarrier() && "hero".equals(carrier, true)) {
            if (product.isProduct() && "security".equals(product, true)) {
                true
            } else {
                finishWithError("Product not supported",
                    LoginProviderActivityHelper.RESULT_CODE_ERROR)
                false
            }
        } else {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR)
            false
        }
    }

    // Only swaps visibility: true hides the form and shows the progress frame, false does the
    // reverse.
    override fun finishWithResult(blockUx: Boolean) {
        if (blockUx) {
            fslogin_hero_security_components_frame.visibility = View.GONE
            fslogin_hero_security_progress_frame.visibility = View.VISIBLE
        } else {
            fslogin_hero_security_components_frame.visibility = View.VISIBLE
            fslogin_hero_security_progress_frame.visibility = View.GONE
        }
    }
}

/*
 * Runs the same phone-entry and trial flow for the "fsensina" carrier with the "learning" product.
 * The button and the Enter key both pass the field's digits-only text to submitPhone. A pending
 * status opens SecurityConfirmationActivity under request code 3001. A RESULT_OK reply to that
 * request starts login with the returned phone. A received token requests a trial tagged
 * "fsensina". Unlike the hero screen, createNextIntent yields no next screen.
 */
package br.com.fs.fslogin.ui.activity.learning.fs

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
import br.com.fs.fslogin.ui.lookup.isCarrier
import br.com.fs.fslogin.ui.lookup.isProduct
import br.com.fs.fslogin.ui.mask.MaskedFieldController
import br.com.fs.fslogin.utils.LoginEvents
import br.com.fs.fslogin.utils.identity.stripNonDigits
import kotlinx.android.synthetic.main.activity_ensina_security.*

class FSLearningActivity : LoginBaseActivity() {

    // Built lazily with this activity as its argument; submitPhone reads its status, so it must be
    // the same instance that setupViews wires to the field.
    val phoneWatcher by lazy { MaskedFieldController(this) }

    private var phoneTextWatcher: TextWatcher? = null

    override fun setupViews() {
        setContentView(R.layout.activity_ensina_security)

        AnalyticsHelper.trackScreen(LoginEvents.getLabel())

        // The layout reuses the hero view ids for the error views, so the same controller call
        // binds them here.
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
        // Returns true only for Enter, marking the key handled; every other key goes to the
        // superclass.
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //handle explicit enter key press event
            submitPhone(editTextPhoneNumber.text.toString().stripNonDigits())
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    fun submitPhone(phone: String) {
        val screenName = LoginEvents.getScreenName()
        val actionName = LoginEvents.getActionName()
        val eventName = LoginEvents.getEventName()
        AnalyticsHelper.trackEvent(screenName, actionName, eventName)
        // Only the first matching branch runs: valid hides the error, pending opens confirmation,
        // empty shows a warning; any other status does nothing.
        when {
            phoneWatcher.isValid() -> phoneWatcher.hideError()
            // The phone travels as the "phone" extra, and handleActivityResult reads that same key
            // back from the result intent.
            phoneWatcher.isPending() -> startActivityForResult(
                Intent(this, SecurityConfirmationActivity::class.java).also { it.putExtra("phone",
                    phone) }, 3001)
            phoneWatcher.isEmpty() -> phoneWatcher.showWarning()
        }
    }

    fun onProvisioningFailed() {
        // The provisioning error is reported before signOut runs.
        finishWithError(applicationContext.getString(R.string.error_message_provisioning_user),
            LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR)
        loginManager.signOut()
    }

    // Returns null, so this screen supplies no follow-up activity intent.
    override fun createNextIntent(): Intent? = null

    override fun onTokenReceived(token: String?, isLandlinePhone: Boolean) {
        authRepository.requestTrial(token, "fsensina", isLandlinePhone).observe(this, Observer { loginFlowResult ->
            if (loginFlowResult!!.state == LoginStatus.TRIAL_SUCCESS) {
                checkUserLogin()
            } else {
                onProvisioningFailed()
            }
        })
    }

    override fun handleActivityResult(intent: Intent?, resultCode: Int, requestCode: Int) {
        when {
            // The phone extra may be absent, in which case null reaches startLoginWithPhone.
            resultCode == Activity.RESULT_OK && requestCode == 3001 -> {
                startLoginWithPhone(intent?.getStringExtra("phone"))
            }
        }
    }

    override fun isFlowEnabled(): Boolean {
        val config = loginManager.config
        val carrier = config.carrier
        val product = config.product
        // Case is ignored in both checks; a wrong carrier is reported before the product is looked
        // at.
        return if (carrier.isCarrier() && "fsensina".equals(carrier, true)) {
            if (product.isProduct() && "learning".equals(product, true)) {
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

    // Only toggles the form and progress frames; true blocks input behind the progress view.
    override fun finishWithResult(blockUx: Boolean) {
        if (blockUx) {
            fslogin_fs_learning_security_components_frame.visibility = View.GONE
            fslogin_learning_security_progress_frame.visibility = View.VISIBLE
        } else {
            fslogin_fs_learning_security_components_frame.visibility = View.VISIBLE
            fslogin_learning_security_progress_frame.visibility = View.GONE
        }
    }
}

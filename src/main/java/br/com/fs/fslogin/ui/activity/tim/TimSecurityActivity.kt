/*
 * Runs the phone-entry login screen for carrier "tim" with product "security" by filling in the
 * hooks of LoginBaseActivity. setupViews inflates the layout, attaches a MaskedFieldController
 * watcher to the phone field and wires the buttons. The Next button and Enter both send the
 * field's digits to submitPhone, which may open SecurityConfirmationActivity under request code
 * 3001. Its RESULT_OK answer goes through handleActivityResult to startLoginWithPhone.
 * onTokenReceived asks for a trial for "tim"; any state other than TRIAL_SUCCESS finishes the
 * screen with a provisioning error and signs the user out.
 */
package br.com.fs.fslogin.ui.activity.tim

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
import br.com.fs.fslogin.ui.activity.tim.automatic.AutomaticLoginTimSecurityActivity
import br.com.fs.fslogin.ui.lookup.isCarrier
import br.com.fs.fslogin.ui.lookup.isProduct
import br.com.fs.fslogin.ui.mask.MaskedFieldController
import br.com.fs.fslogin.utils.LoginEvents
import br.com.fs.fslogin.utils.identity.stripNonDigits
import kotlinx.android.synthetic.main.activity_tim_security.*

class TimSecurityActivity : LoginBaseActivity() {

    // Built on first access; this one instance registers the watcher and later answers the checks
    // in submitPhone.
    val phoneWatcher by lazy { MaskedFieldController(this) }

    private var phoneTextWatcher: TextWatcher? = null

    override fun setupViews() {
        setContentView(R.layout.activity_tim_security)

        AnalyticsHelper.trackScreen(LoginEvents.getLabel())

        // The watcher returned here is stored in phoneTextWatcher and then registered on the
        // field.
        phoneTextWatcher = phoneWatcher.attachWithStatus(
            fsloginHeroSecurityPhoneError,
            editTextPhoneNumber,
            fsloginSecurityTextPhoneError
        )
            editTextPhoneNumber.addTextChangedListener(phoneTextWatcher)

        initPreferences()
    }

   fun initPreferences() {
        nextButton.setOnClickListener {
            // Same digit conversion as the Enter-key path, so both ways submit the same input.
            val phone = editTextPhoneNumber.text.toString().stripNonDigits()
            submitPhone(phone)
        }
        textViewDoubts.setOnClickListener { startActivity(ChatActivity.createIntent(this@TimSecurityActivity)) }
    }

    // Only Enter is consumed; other keys get the default handling.
    override fun onKeyUp(keyCode: Int, event: KeyEvent) = when (keyCode) {
        KeyEvent.KEYCODE_ENTER -> {
            val phone = editTextPhoneNumber.text.toString().stripNonDigits()
            submitPhone(phone)
            true
        }
        else -> {
            super.onKeyUp(keyCode, event)
        }
    }

    fun submitPhone(phone: String) {
        AnalyticsHelper.trackEvent(
            LoginEvents.getScreenName(),
            LoginEvents.getActionName(),
            LoginEvents.getEventName()
        )
        // Only the first true branch runs: valid hides the error, pending opens confirmation, and
        // empty shows a warning; otherwise nothing happens.
        when {
            phoneWatcher.isValid() -> phoneWatcher.hideError()
            phoneWatcher.isPending() -> {
                // 3001 and the "phone" extra must match what handleActivityResult reads back.
                startActivityForResult(Intent(this, SecurityConfirmationActivity::class.java).apply { putExtra("phone", phone) }, 3001)
            }
            phoneWatcher.isEmpty() -> phoneWatcher.showWarning()
        }
    }

    override fun onTokenReceived(firebaseToken: String, isLandlinePhone: Boolean) {
        authRepository.requestTrial(firebaseToken, "tim", isLandlinePhone)
            .observe(this, Observer { loginFlowResult ->
                val result = loginFlowResult!!
                when {
                    // Unlike the 503 dialog in the Oi screen, every non-success result here,
                    // whatever its code, takes the provisioning-error exit.
                    result.state as LoginStatus == LoginStatus.TRIAL_SUCCESS -> checkUserLogin()
                    else -> setupListeners()
                }
            })
    }

    override fun handleActivityResult(data: Intent?, resultCode: Int, requestCode: Int) {
        // Cancelled results and other request codes are ignored; a null data passes null to
        // startLoginWithPhone.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            startLoginWithPhone(data?.getStringExtra("phone"))
        }
    }

    override fun isFlowEnabled(): Boolean {
        val config = loginManager.getConfig()
        val carrier = config.carrier
        val modality = config.product

        // "TIM" with "security" returns true; a wrong product or carrier calls finishWithError
        // with RESULT_CODE_ERROR and returns false.
        return when {
            carrier.isCarrier() && carrier.equals("tim", true) -> when {
                modality.isProduct() && modality.equals("security", true) -> true
                else -> {
                    finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR)
                    false
                }
            }
            else -> {
                finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR)
                false
            }
        }
    }

    override fun setupListeners() {
        val message = applicationContext.getString(R.string.error_message_provisioning_user)
        // Finishes with the provisioning code first, then signs out.
        finishWithError(message, LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR)
        loginManager.signOut()
    }

    override fun createNextIntent(): Intent = AutomaticLoginTimSecurityActivity.createIntent(this)

    override fun finishWithResult(isWaiting: Boolean) {
        // true swaps the form for the progress frame; false restores the form.
        if (isWaiting) {
            fslogin_tim_security_components_frame.visibility = View.GONE
            fslogin_tim_security_progress_frame.visibility = View.VISIBLE
        } else {
            fslogin_tim_security_components_frame.visibility = View.VISIBLE
            fslogin_tim_security_progress_frame.visibility = View.GONE
        }
    }

}

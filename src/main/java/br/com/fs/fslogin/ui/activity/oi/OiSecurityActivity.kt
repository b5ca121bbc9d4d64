/*
 * Runs the phone-entry login screen for carrier "oi" with product "security" by filling in the
 * hooks of LoginBaseActivity. setupViews inflates the layout, attaches a MaskedFieldController
 * watcher to the phone field and wires the buttons. The Next button and the Enter key both pass
 * the field's digits to submitPhone, which may open SecurityConfirmationActivity under request
 * code 3001. A RESULT_OK answer comes back through handleActivityResult, which hands its "phone"
 * extra to startLoginWithPhone. onTokenReceived asks for a trial for "oi" and then goes to
 * checkUserLogin, shows a dialog on code 503, or finishes with a provisioning error.
 */
package br.com.fs.fslogin.ui.activity.oi

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.v7.app.AlertDialog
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
import br.com.fs.fslogin.ui.activity.oi.automatic.AutomaticLoginOiSecurityActivity
import br.com.fs.fslogin.ui.lookup.isCarrier
import br.com.fs.fslogin.ui.lookup.isProduct
import br.com.fs.fslogin.ui.mask.MaskedFieldController
import br.com.fs.fslogin.utils.LoginEvents
import br.com.fs.fslogin.utils.identity.stripNonDigits
import kotlinx.android.synthetic.main.activity_oi_security.*

class OiSecurityActivity : LoginBaseActivity() {

    // Built on first access; the same instance attaches the watcher in setupViews and answers the
    // isValid, isPending and isEmpty checks in submitPhone.
    val phoneWatcher by lazy { MaskedFieldController(this) }

    private var phoneTextWatcher: TextWatcher? = null

    override fun setupViews() {
        setContentView(R.layout.activity_oi_security)

        AnalyticsHelper.trackScreen(LoginEvents.getLabel())

        // The watcher returned here is kept in phoneTextWatcher and then registered on the field,
        // so it sees every edit.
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
            // Same conversion as the Enter-key path in onKeyUp, so both ways submit identical
            // input.
            val phone = editTextPhoneNumber.text.toString().stripNonDigits()
            submitPhone(phone)
        }
        textViewDoubts.setOnClickListener { startActivity(ChatActivity.createIntent(this@OiSecurityActivity)) }
    }

    // Only Enter is consumed (true is returned); other keys fall through to the default handling.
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
        // The analytics event is sent on every submit, before any check runs.
        AnalyticsHelper.trackEvent(
            LoginEvents.getScreenName(),
            LoginEvents.getActionName(),
            LoginEvents.getEventName()
        )
        // Only the first true branch runs. When valid, the error is hidden and nothing else
        // happens. When pending, the confirmation screen opens. When empty, a warning is shown. If
        // no check holds, nothing happens.
        when {
            phoneWatcher.isValid() -> phoneWatcher.hideError()
            phoneWatcher.isPending() -> {
                // 3001 must match the check in handleActivityResult, which reads the number back
                // from the "phone" extra of the result Intent.
                startActivityForResult(Intent(this, SecurityConfirmationActivity::class.java).apply { putExtra("phone", phone) }, 3001)
            }
            phoneWatcher.isEmpty() -> phoneWatcher.showWarning()
        }
    }

    override fun onTokenReceived(firebaseToken: String, isLandlinePhone: Boolean) {
        authRepository.requestTrial(firebaseToken, "oi", isLandlinePhone)
            .observe(this, Observer { loginFlowResult ->
                val result = loginFlowResult!!
                when {
                    // The cast throws ClassCastException if state is not a LoginStatus.
                    result.state as LoginStatus == LoginStatus.TRIAL_SUCCESS -> checkUserLogin()
                    else -> if (result.code == 503) {
                        readConfig()
                    } else {
                        setupListeners()
                    }
                }
            })
    }

    override fun handleActivityResult(data: Intent?, resultCode: Int, requestCode: Int) {
        // Cancelled results and other request codes are ignored. data may be null, and then
        // startLoginWithPhone receives null.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            startLoginWithPhone(data?.getStringExtra("phone"))
        }
    }

    override fun isFlowEnabled(): Boolean {
        val config = loginManager.getConfig()
        val carrier = config.carrier
        val modality = config.product

        // The carrier must pass isCarrier and equal "oi" ignoring case, and the product must pass
        // isProduct and equal "security". For example, "OI" with "Security" returns true, while
        // "oi" with "basic" finishes with "Product not supported". Each failure calls
        // finishWithError before returning false.
        return when {
            carrier.isCarrier() && carrier.equals("oi", true) -> when {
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
        // The activity is finished with the provisioning code before signOut runs.
        finishWithError(message, LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR)
        loginManager.signOut()
    }

    // The screen opened after this flow succeeds.
    override fun createNextIntent(): Intent = Intent(this, AutomaticLoginOiSecurityActivity::class.java)

    override fun finishWithResult(isWaiting: Boolean) {
        // true swaps the form for the progress frame; false brings the form back.
        if (isWaiting) {
            fslogin_oi_security_components_frame.visibility = View.GONE
            fslogin_oi_security_progress_frame.visibility = View.VISIBLE
        } else {
            fslogin_oi_security_components_frame.visibility = View.VISIBLE
            fslogin_oi_security_progress_frame.visibility = View.GONE
        }
    }

    // Error dialog shown when the login service answers 503; closes the screen on confirmation.
    private fun readConfig() {
        // On confirm, finishWithResult(false) makes the form visible again before finish() closes
        // the screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.oi_verify_error_title)
            .setMessage(R.string.oi_verify_error_message)
            .setPositiveButton(R.string.oi_verify_error_button) { _, _ ->
                finishWithResult(false)
                finish()
            }
            .show()
    }
}

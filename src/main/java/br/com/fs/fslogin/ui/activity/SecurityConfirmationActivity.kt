/*
 * Shows the number from the phone extra and asks the user to confirm it. Only the next button
 * reports RESULT_OK, echoing the incoming intent back. The change-number and back controls just
 * finish, so the caller sees a cancelled result. The doubts link opens ChatActivity.
 */
package br.com.fs.fslogin.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import br.com.fs.fslogin.R
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.utils.identity.formatPhoneNumber
import kotlinx.android.synthetic.main.activity_hero_security_confirmation.*

class SecurityConfirmationActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, since a theme only affects views inflated after it
        // is set.
        applyCarrierTheme()
        setContentView(R.layout.activity_hero_security_confirmation)
        initViews()
    }

    /**
     * Shows the formatted phone number and sets up the click listeners
     * */
    fun initViews() = with(this) {

        textViewPhoneNumber.text = intent.getStringExtra("phone").formatPhoneNumber()

        nextButton.setOnClickListener { _ ->
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        textViewChangePhoneNumber.setOnClickListener { _ ->
            finish()
        }

        imageViewBackArrow.setOnClickListener {
            finish()
        }

        textViewDoubts.setOnClickListener {
            startActivity(ChatActivity.createIntent(this))
        }
    }

    // Any other carrier keeps whatever theme the activity already had.
    fun applyCarrierTheme() = when (LoginProvider.getCarrier()) {
        "fsensina" -> this.setTheme(R.style.FSLearningLoginTheme)
        "oi" -> this.setTheme(R.style.OiLoginTheme)
        "tim" -> this.setTheme(R.style.TimLoginTheme)
        "hero" -> this.setTheme(R.style.HeroLoginTheme)
        else -> {
        }
    }
}

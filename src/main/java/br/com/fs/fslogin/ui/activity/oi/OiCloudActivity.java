/*
 * A phone-number entry screen for one carrier flow. setupViews wires the masked phone field, the
 * login button and a help link that opens the chat screen. Before the flow runs, isFlowEnabled
 * requires the configured carrier and product to match fixed strings; if they don't, it finishes
 * the screen with an error result. A button press strips the field to digits and starts the phone
 * login once the input helper reports a complete number. When a token comes back, a trial request
 * is sent, and its result either continues to the user check or ends the screen with a
 * provisioning error. finishWithResult swaps the form for a progress frame while the login runs.
 */
package br.com.fs.fslogin.ui.activity.oi;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.login.auth.LoginResult;
import br.com.fs.fslogin.login.auth.LoginStatus;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.oi.automatic.AutomaticLoginOiCloudActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

public class OiCloudActivity extends LoginBaseActivity implements View.OnClickListener {

    // Views
    private EditText phoneField;
    private Button loginButton;
    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    // User input
    private MaskedFieldController phoneInputHelper;

    @Override
    protected void setupViews() {
        setContentView(R.layout.fslogin_oi_cloud_activity_mainsdk);

        phoneField = (EditText) findViewById(R.id.fslogin_oi_cloud_edt_phone_number);
        loginButton = (Button) findViewById(R.id.fslogin_oi_cloud_btn_login);
        componentsFrame = (FrameLayout) findViewById(R.id.fslogin_oi_cloud_components_frame);
        progressFrame = (FrameLayout) findViewById(R.id.fslogin_oi_cloud_progress_frame);

        TextView errorPhoneField = (TextView) findViewById(R.id.fslogin_oi_cloud_error_phone_field);
        GothamTextView doubts = (GothamTextView) findViewById(R.id.fslogin_oi_cloud_doubts);

        phoneInputHelper = new MaskedFieldController(getApplicationContext());
        // The error label is passed as both the first and the last argument. The returned watcher
        // has no effect until it is added to the field on the next line.
        TextWatcher phoneTextWatcher = phoneInputHelper.attachWithStatus(errorPhoneField, phoneField, errorPhoneField);
        phoneField.addTextChangedListener(phoneTextWatcher);

        // OnClickListener
        loginButton.setOnClickListener(this);
        // The help link opens the chat screen on top of this one without finishing it.
        doubts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatActivity.createIntent(OiCloudActivity.this));
            }
        });
    }

    @Override
    protected void setupListeners() {
        // Finishes the screen with the provisioning-error message and
        // RESULT_CODE_PROVISIONING_ERROR, then signs the user out through loginManager.
        // onTokenReceived reaches this whenever the trial request does not succeed.
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        loginManager.signOut();
    }

    @Override
    protected Intent createNextIntent() {
        // This intent is for the automatic-login screen.
        return AutomaticLoginOiCloudActivity.newIntent(this);
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandlinePhone) {
        // The carrier argument is the same fixed string that isFlowEnabled requires. The LiveData
        // is observed with this activity as the lifecycle owner, so results stop being delivered
        // once the activity is destroyed.
        LiveData<LoginResult> liveData = authRepository.requestTrial(token, "oi", isLandlinePhone);

        liveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                LoginResult result = (LoginResult) o;
                handleLoginResult(result);
            }

            public void handleLoginResult(@Nullable LoginResult loginResult) {
                // Only TRIAL_SUCCESS continues to checkUserLogin. Every other state goes through
                // setupListeners, which ends the screen with the provisioning error.
                if (loginResult.getState() == LoginStatus.TRIAL_SUCCESS) {
                    checkUserLogin();
                } else {
                    setupListeners();
                }
            }
        });
    }

    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();
        String carrierSupported = config.getCarrier();
        String productSupported = config.getProduct();

        // Both conditions must hold: the carrier must pass NameValidator and equal the fixed
        // string, ignoring letter case. A failure finishes the screen with RESULT_CODE_ERROR and
        // returns false so the flow does not run.
        if (!NameValidator.isCarrier(carrierSupported) || !"oi".equalsIgnoreCase(carrierSupported)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);

            return false;
        }

        // The product check follows the same rule: it must pass NameValidator and match the fixed
        // string ignoring case, or the screen finishes with RESULT_CODE_ERROR.
        if (!NameValidator.isProduct(productSupported) || !"funambol".equalsIgnoreCase(productSupported)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);

            return false;
        }

        return true;
    }

    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.fslogin_oi_cloud_btn_login) {
            return;
        }

        // Every run of non-digits is removed, so a masked entry such as "(21) 98765-4321" becomes
        // "21987654321" before it is passed to startLoginWithPhone.
        String phone = phoneField.getText().toString().replaceAll("\\D+", "");

        // Empty or incomplete input shows a warning. Login starts only when the helper reports a
        // whole number (pending).
        if (phoneInputHelper.isEmpty()) {
            phoneInputHelper.showWarning();
            return;
        }

        if (!phoneInputHelper.isPending()) {
            phoneInputHelper.showWarning();
            return;
        }

        if (phoneInputHelper.isPending()) {
            startLoginWithPhone(phone);
        }
    }

    @Override
    protected void finishWithResult(boolean loginProcessStarted) {
        // True hides the input components and shows the progress frame while login runs. False
        // restores the form so the user can try again.
        if (loginProcessStarted) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }
    }
}

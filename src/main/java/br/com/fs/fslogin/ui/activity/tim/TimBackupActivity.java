/*
 * Phone-number entry screen built on LoginBaseActivity. The field is validated through
 * MaskedFieldController, and the login button starts a login with the number reduced to digits.
 * Once a token arrives, a trial is requested: success continues with checkUserLogin, and any other
 * state goes to setupListeners, which finishes with the provisioning error code and signs out.
 * isFlowEnabled accepts only one carrier and product pair from the config, and finishWithResult
 * swaps the form and progress frames.
 */
package br.com.fs.fslogin.ui.activity.tim;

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
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.activity.tim.automatic.AutomaticLoginTimBackupActivity;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

public class TimBackupActivity extends LoginBaseActivity {

    private String phoneDigits;

    private EditText phoneField;
    private MaskedFieldController phoneValidator;
    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    @Override
    protected void setupViews() {
        setContentView(R.layout.fslogin_tim_protect_backup_activity_mainsdk);
        phoneField = findViewById(R.id.fslogin_tim_protect_edt_phone_number);
        View errorLayout = findViewById(R.id.fslogin_tim_protect_backup_lyt_error_phone_field_lyt_error_phone_field);
        TextView errorMessageField = findViewById(R.id.fslogin_tim_protect_backup_error_phone_field);
        Button loginButton = findViewById(R.id.fslogin_tim_protect_backup_btn_login);
        componentsFrame = findViewById(R.id.fslogin_oi_cloud_components_frame);
        progressFrame = findViewById(R.id.fslogin_oi_cloud_progress_frame);
        GothamTextView doubtsView = findViewById(R.id.fslogin_tim_protect_doubts);

        phoneValidator = new MaskedFieldController(getApplicationContext());
        // The watcher returned by the controller updates the error views as the user types, so it
        // is attached to the phone field.
        TextWatcher watcher = phoneValidator.attachWithStatus(errorLayout, phoneField, errorMessageField);
        phoneField.addTextChangedListener(watcher);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips every non-digit, e.g. "(11) 2345-6789" becomes "1123456789".
                phoneDigits = phoneField.getText().toString().replaceAll("\\D+", "");

                // An empty field shows a warning; only the isPending branch starts a login, using
                // the digits-only number.
                if (phoneValidator.isEmpty()) {
                    phoneValidator.showWarning();
                } else if (phoneValidator.isValid()) {
                    phoneValidator.hideError();
                } else if (phoneValidator.isPending()) {
                    startLoginWithPhone(phoneDigits);
                }
            }
        });

        doubtsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatActivity.createIntent(TimBackupActivity.this));
            }
        });
    }

    @Override
    protected void setupListeners() {
        // Finishes with the provisioning error result before signing out; this runs when the trial
        // request returns anything but TRIAL_SUCCESS.
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        loginManager.signOut();
    }

    @Override
    protected Intent createNextIntent() {
        // The screen returned here is the automatic-login dialog activity for this flow.
        return AutomaticLoginTimBackupActivity.createIntent(this);
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandingLogin) {
        // Requests the trial for "tim". TRIAL_SUCCESS continues with checkUserLogin; any other
        // status ends through setupListeners.
        authRepository.requestTrial(token, "tim", isLandingLogin).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The Observer is raw, so the emitted value is cast to LoginResult here.
                LoginResult result = (LoginResult) o;
                handleLoginResult(result);
            }

            public void handleLoginResult(@Nullable LoginResult result) {
                if (result.getState() == LoginStatus.TRIAL_SUCCESS) {
                    checkUserLogin();
                } else {
                    setupListeners();
                }
            }

        });
    }


    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
    }

    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();
        String carrier = config.getCarrier();
        String product = config.getProduct();

        // Both checks must pass: NameValidator.isCarrier and a case-insensitive match with the
        // expected literal, so any letter case is accepted. The carrier is checked before the
        // product, so a config failing both reports only the carrier error. Each failure finishes
        // with RESULT_CODE_ERROR and returns false.
        if (!NameValidator.isCarrier(carrier) || !"tim".equalsIgnoreCase(carrier)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        if (!NameValidator.isProduct(product) || !"funambol".equalsIgnoreCase(product)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        return true;
    }

    @Override
    protected void finishWithResult(boolean loading) {
        // true hides the form and shows the progress frame; false does the reverse.
        if (loading) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }
    }

}

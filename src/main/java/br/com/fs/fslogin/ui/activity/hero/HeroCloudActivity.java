/*
 * Runs the phone-number login screen for the hero carrier with the funambol product. setupViews
 * builds the form, where a MaskedFieldController watches the phone field and the login button
 * passes a digits-only number to the base class. When the base class delivers a token,
 * onTokenReceived requests a trial and then either continues with checkUserLogin or ends the
 * activity with a provisioning error. isFlowEnabled rejects any other configuration, and
 * finishWithResult swaps the form and progress frames.
 */
package br.com.fs.fslogin.ui.activity.hero;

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
import br.com.fs.fslogin.ui.activity.hero.automatic.AutomaticHeroCloudActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

public class HeroCloudActivity extends LoginBaseActivity{

    /**
     * Shared by the text watcher and the login click, which branches on its empty, valid and
     * pending states.
     */
    private MaskedFieldController validator;

    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    private EditText phoneNumberEdit;

    @Override
    protected void setupViews() {

        setContentView(R.layout.fslogin_hero_cloud_activity_mainsdk);

        phoneNumberEdit = findViewById(R.id.fslogin_hero_cloud_edt_phone_number);

        componentsFrame = findViewById(R.id.fslogin_hero_cloud_components_frame);
        progressFrame = findViewById(R.id.fslogin_hero_cloud_progress_frame);

        TextView updateFieldErrorHero = findViewById(R.id.fslogin_hero_cloud_error_phone_field);
        FrameLayout lytErrorFieldHero = findViewById(R.id.fslogin_hero_cloud_lyt_error_phone_field);
        Button buttonLogin = findViewById(R.id.fslogin_hero_cloud_btn_login);
        GothamTextView textViewDoubtsHero = findViewById(R.id.fslogin_hero_cloud_doubts);


        validator = new MaskedFieldController(getApplicationContext());

        // The returned watcher drives the error layout and error text while the user types, but it
        // has no effect until it is registered on the field below.
        TextWatcher textWatcherHero = validator.attachWithStatus(lytErrorFieldHero, phoneNumberEdit, updateFieldErrorHero);

        phoneNumberEdit.addTextChangedListener(textWatcherHero);


        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Strips every non-digit, so "(11) 98765-4321" becomes "11987654321".
                String phoneNumber = phoneNumberEdit.getText().toString().replaceAll("\\D+", "");

                // The branches are tested in order. An empty field shows a warning, a valid state
                // only hides the error, and login starts only when the controller reports pending.
                if(validator.isEmpty()) {
                    validator.showWarning();
                }else if(validator.isValid()) {
                    validator.hideError();
                }else if(validator.isPending()) {

                    startLoginWithPhone(phoneNumber);

                }

            }

        });

        textViewDoubtsHero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatActivity.createIntent(HeroCloudActivity.this));
            }
        });
    }

    /**
     * Serves as the failure path of the trial request. It ends the activity with the provisioning
     * error code and then signs out through loginManager.
     */
    @Override
    protected void setupListeners() {
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        loginManager.signOut();
    }

    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
        //Do nothing
    }

    @Override
    protected Intent createNextIntent() {
        return AutomaticHeroCloudActivity.createIntent(this);
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandlinePhone) {

        // The observer is bound to this activity's lifecycle. Each value is cast to LoginResult,
        // and TRIAL_SUCCESS continues to checkUserLogin while any other state runs setupListeners.
        authRepository.requestTrial(token, "hero", isLandlinePhone).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(@Nullable LoginResult loginResult) {
                if(loginResult.getState() == LoginStatus.TRIAL_SUCCESS) {
                    checkUserLogin();
                } else {
                    setupListeners();
                }
            }

        });

    }

    /**
     * Each value must pass NameValidator and also match case-insensitively. For example, a carrier
     * of "HERO" matches, but "tim" finishes with RESULT_CODE_ERROR and returns false before the
     * product is checked.
     */
    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();

        String carrier = config.getCarrier();
        String product = config.getProduct();

        if (!NameValidator.isCarrier(carrier) ||
                !"hero".equalsIgnoreCase(carrier)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        if (!NameValidator.isProduct(product) ||
                !"funambol".equalsIgnoreCase(product)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        return true;
    }

    @Override
    protected void finishWithResult(boolean isLoading) {

        // When true, only the progress frame is shown; when false, the form returns and progress
        // is hidden.
        if (isLoading) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }

    }

}

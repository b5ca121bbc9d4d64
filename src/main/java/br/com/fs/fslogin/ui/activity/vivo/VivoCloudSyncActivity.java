/*
 * Login entry screen with two buttons, one for a landing line and one for mobile. Each opens the
 * confirmation activity for request 3001, with the choice stored in its extras and in preferences.
 * Results from that screen arrive in handleActivityResult, keyed on resultCode: 100 starts a phone
 * login with the country prefix, and 200 signs in with a custom token. When a token is received,
 * the trial activity is opened for request 100, and onActivityResult continues or ends the flow
 * from its result. isFlowEnabled limits the screen to one carrier and product pair.
 */
package br.com.fs.fslogin.ui.activity.vivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.activity.vivo.automatic.AutomaticLoginVivoSyncActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoCloudSyncConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoConfirmationBaseActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoCloudSyncTrialActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoTrialBaseActivity;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

public class VivoCloudSyncActivity extends LoginBaseActivity {

    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    @Override
    protected void setupViews() {
        setContentView(R.layout.fslogin_vivo_cloud_sync_activity_mainsdk);
        Button landingLoginButton = findViewById(R.id.btn_landing_login);
        Button mobileLoginButton = findViewById(R.id.btn_mobile_login);
        componentsFrame = findViewById(R.id.fslogin_vivo_cloud_components_frame);
        progressFrame = findViewById(R.id.fslogin_vivo_cloud_progress_frame);
        GothamTextView doubtsView = findViewById(R.id.fslogin_vivo_cloud_doubts);

        landingLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The landing flag goes both to the extras under "landing_login" and to
                // preferences under "isLandingPhone"; the mobile button writes false to both.
                Bundle extras = new Bundle();
                extras.putBoolean("landing_login", true);

                preferences.putBoolean("isLandingPhone", true);
                // Request code 3001 is not tested by handleActivityResult below, which branches
                // only on resultCode.
                startActivityForResult(createConfirmationIntent(extras), 3001);
            }
        });

        mobileLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                extras.putBoolean("landing_login", false);

                preferences.putBoolean("isLandingPhone", false);
                startActivityForResult(createConfirmationIntent(extras), 3001);
            }
        });

        doubtsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatActivity.createIntent(VivoCloudSyncActivity.this));
            }
        });
    }

    @Override
    protected void setupListeners() {
        // Finishes with the provisioning error code, then signs out through loginManager.
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        loginManager.signOut();
    }

    @Override
    protected Intent createNextIntent() {
        return AutomaticLoginVivoSyncActivity.createIntent(this);
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandingLogin) {
        // The token and landing flag travel to the trial activity, whose answer comes back in
        // onActivityResult with request code 100.
        Bundle extras = new Bundle();
        extras.putString("token", token);
        extras.putBoolean("isLandingPhone", isLandingLogin);
        startActivityForResult(VivoTrialBaseActivity.createIntent(
                this,
                extras,
                VivoCloudSyncTrialActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 100, result code 300 continues with checkUserLogin. Any other code finishes
        // with error 203 and signs out. super runs afterwards for every request code.
        if (requestCode == 100) {
            if (resultCode == 300) {
                checkUserLogin();
            } else {
                setupListeners();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
        // Result 100 carries a phone number in the "phone_number" extra.
        if (resultCode == 100) {
            String phoneNumber = data.getStringExtra("phone_number");

            if (phoneNumber.length() == 0) {
                startLogin(phoneNumber);
            } else {
                // Prepends the country code, e.g. "1123456789" becomes "+551123456789"; an empty
                // number is passed on unchanged.
                startLogin("+55" + phoneNumber);
            }

        } else if (resultCode == 200) {
            // Result 200 carries a custom token that is used to sign in directly.
            String token = data.getStringExtra("custom_token");
            loginWithFsCustomToken(token);
        }
    }

    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();
        String carrier = config.getCarrier();
        String product = config.getProduct();

        // Requires both NameValidator and a case-insensitive literal match. The carrier is checked
        // before the product, and each failure finishes with RESULT_CODE_ERROR and returns false.
        if (!NameValidator.isCarrier(carrier) || !"vivo".equalsIgnoreCase(carrier)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        if (!NameValidator.isProduct(product) || !"funambol".equalsIgnoreCase(product)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        return true;
    }

    private Intent createConfirmationIntent(Bundle messageBundle) {
        // Built with the application context, passing the concrete confirmation class to the base
        // helper.
        return VivoConfirmationBaseActivity.createIntent(getApplicationContext(), messageBundle, VivoCloudSyncConfirmationActivity.class);
    }

    @Override
    protected void finishWithResult(boolean loading) {
        // true hides the buttons frame and shows progress; false restores the buttons.
        if (loading) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }
    }

}

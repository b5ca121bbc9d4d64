/*
 * Drives a login screen that accepts only one carrier and product pair. isFlowEnabled rejects any
 * other configuration. A landing button opens the cloud-sync confirmation screen, and the phone
 * number or custom token it returns leads to startLogin or loginWithFsCustomToken. Once a token
 * arrives, the trial screen runs under request code 100, and its result decides between
 * checkUserLogin and ending with a provisioning error. finishWithResult swaps the component frame
 * for the progress frame while a request runs, so setupViews must bind both frames first.
 */
package br.com.fs.fslogin.ui.activity.vivob2b;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.activity.vivob2b.autologin.AutoLoginCloudSyncDialogActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.confirmation.BaseConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.confirmation.VivoB2BCloudSyncConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.trial.BaseTrialActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.trial.VivoB2BCloudSyncTrialActivity;
import br.com.fs.fslogin.ui.lookup.NameValidator;

public class VivoB2BCloudSyncActivity extends LoginBaseActivity {

	private FrameLayout componentsFrame;
	private FrameLayout progressFrame;

	@Override
	protected void setupViews() {
		setContentView(R.layout.fslogin_vivo_b2b_cloud_sync_activity_mainsdk);

		Button btnLandingLogin = (Button) findViewById(R.id.btn_landing_login);
		TextView tlDoubts = (TextView) findViewById(R.id.fslogin_vivo_b2b_security_text_view_doubts);
		componentsFrame = (FrameLayout) findViewById(R.id.fslogin_vivob2b_cloud_components_frame);
		progressFrame = (FrameLayout) findViewById(R.id.fslogin_vivob2b_cloud_progress_frame);

		btnLandingLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The landing flag goes both to the confirmation screen's extras, where
				// BaseConfirmationActivity reads it as landing_login, and to preferences under
				// isLandingPhone.
				bundle.putBoolean("landing_login", true);
				preferences.putBoolean("isLandingPhone", true);
				// Request code 3001 is not one of the codes onActivityResult checks here, so only
				// super sees its result.
				startActivityForResult(createConfirmationIntent(bundle), 3001);
			}
		});
		tlDoubts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChat();
			}
		});

	}

	private void openChat() {
		startActivity(ChatActivity.createIntent(this));
	}

	@Override
	protected void setupListeners() {
		// Ends the activity with the provisioning error code and then signs the user out;
		// onActivityResult uses it as the failure path after the trial screen.
		finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
		this.loginManager.signOut();
	}

	@Override
	protected Intent createNextIntent() {
		return AutoLoginCloudSyncDialogActivity.createIntent(this);
	}

	@Override
	protected void onTokenReceived(String token, boolean landingPhone) {
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putBoolean("isLandingPhone", landingPhone);
		// The trial screen gets the token and the landing flag, and request code 100 ties its
		// result to the branch in onActivityResult.
		startActivityForResult(BaseTrialActivity.createIntent(this, bundle, VivoB2BCloudSyncTrialActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) {
			// Only result 300 from the trial screen continues the login; any other code, including
			// a cancel, ends with the provisioning error.
			if (resultCode == 300)
				checkUserLogin();
			else {
				setupListeners();
			}

		}

		// super runs for every request code, after the trial branch has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void handleActivityResult(Intent intent, int resultCode, int requestCode) {

		// Codes 100 and 200 are the ones BaseConfirmationActivity sets in finishWithPhone and
		// finishWithToken.
		if (resultCode == 100) {
			final String phone = intent.getStringExtra("phone_number");
			// An empty number is passed on without the prefix; otherwise digits such as
			// 11987654321 become +5511987654321.
			if(phone.length() == 0) {
				startLogin(phone);
			}
			else {
				// Prefix with Brazil's country code
				startLogin("+55" + phone);
			}
		} else if (resultCode == 200) {
			final String token = intent.getStringExtra("custom_token");
			loginWithFsCustomToken(token);
		}

	}

	@Override
	protected boolean isFlowEnabled() {
		final Config config = loginManager.getConfig();
		final String carrier = config.getCarrier();
		final String product = config.getProduct();

		// The validator and a case-insensitive match on the single carrier string must both pass,
		// so a valid but different carrier still ends the flow with RESULT_CODE_ERROR.
		if (!NameValidator.isCarrier(carrier) || !"vivob2b".equalsIgnoreCase(carrier)) {
			finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
			return false;
		}

		// The same two-part check is applied to the product, and it runs only after the carrier
		// has passed.
		if (!NameValidator.isProduct(product) || !"funambol".equalsIgnoreCase(product)) {
			finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
			return false;
		}

		return true;
	}

	private Intent createConfirmationIntent(Bundle bundle) {
		return BaseConfirmationActivity.createIntent(getApplicationContext(), bundle, VivoB2BCloudSyncConfirmationActivity.class);
	}

	@Override
	protected void finishWithResult(boolean isRequest) {

		// true shows the progress frame and hides the components; false restores the components
		// and hides the progress frame.
		if (isRequest) {
			componentsFrame.setVisibility(View.GONE);
			progressFrame.setVisibility(View.VISIBLE);
		} else {
			componentsFrame.setVisibility(View.VISIBLE);
			progressFrame.setVisibility(View.GONE);
		}

	}

}

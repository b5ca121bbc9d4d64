/*
 * Security-flow confirmation screen built like the cloud-sync one, but with analytics. The screen
 * view and each button press are tracked, and the signup alert and landing merge frame are made
 * visible. The masked phone field reports its status through the error text view. A pending number
 * is returned as digits only, and a token from the merge page under request 1000 is returned
 * instead.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.confirmation;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.ui.activity.vivob2b.merge.VivoB2BProtegeMergeActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;

public class VivoB2BProtegeConfirmationActivity extends BaseConfirmationActivity {


    private EditText phoneInput;
    private TextView errorText;
    private TextWatcher phoneWatcher;
    private MaskedFieldController phoneHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.fslogin_vivo_b2b_security_dialog_interface_login;
    }

    @Override
    protected void initViews() {


		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		errorText = (TextView) findViewById(R.id.error_phone_output);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AnalyticsHelper.trackEvent("login ui", "button pressed", "enter");

				// Pending and valid are checked one after the other without an early return, so a
				// pending number calls finishWithPhone and the valid check still runs afterwards.
				if (phoneHelper.isEmpty()) {
					phoneHelper.showWarning();
				} else {
					if (phoneHelper.isPending()) {
						final String phone = phoneInput.getText().toString().replaceAll("\\D+", "");
						finishWithPhone(phone);
					}

					if (phoneHelper.isValid()) {
						phoneHelper.hideError();
					}
				}
			}
		});
		findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AnalyticsHelper.trackEvent("login ui", "button pressed", "cadastrar informacoes");

				openMerge();
			}
		});

		AnalyticsHelper.trackScreen("login msisdn");

		findViewById(R.id.tv_signup_alert).setVisibility(View.VISIBLE);
		findViewById(R.id.frm_landing_merge).setVisibility(View.VISIBLE);

        // Dropping the previous watcher keeps a repeated initViews call from attaching a second
        // one to the field.
        if (phoneWatcher != null) phoneInput.removeTextChangedListener(phoneWatcher);

        phoneHelper = new MaskedFieldController(this);
        phoneWatcher = phoneHelper.attachWithStatus(errorText, phoneInput, errorText);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    protected void openMerge() {
        final Intent intent = new Intent(this, VivoB2BProtegeMergeActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As on the cloud-sync screen, only the request code and non-null data are checked before
        // the token is passed on.
        if (requestCode == 1000 && data != null)
            finishWithToken(data.getStringExtra("custom_token"));

        super.onActivityResult(requestCode, resultCode, data);
    }
}

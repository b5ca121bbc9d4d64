/*
 * Protege phone confirmation screen with a single layout whose title, hint, signup alert and merge
 * frame change with the inherited landingLogin flag. The login button and the Enter key both run
 * submitPhoneNumber, which strips the input to digits and consults a MaskedFieldController to
 * warn, hide the error, or return the number. The merge button logs an analytics event and opens
 * the merge web view with request code 1000, and a returned token is passed on through
 * finishWithToken. A doubts link opens the chat screen. Button presses and the screen view are
 * reported to AnalyticsHelper.
 */
package br.com.fs.fslogin.ui.activity.vivo.confirmation;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.vivo.merge.VivoProtegeMergeActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;

public class VivoProtegeConfirmationActivity extends VivoConfirmationBaseActivity {

    private TextView doubtsView;
    private EditText phoneInput;
    private TextView errorPhoneOutput;
    private MaskedFieldController presenter;
    private TextWatcher textWatcher;
    /**
     * Holds the digits-only number from the latest submitPhoneNumber run.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_security_dialog_interface_login;
    }

    @Override
    protected void initViews() {
        this.phoneInput = (EditText) findViewById(R.id.et_phone_number);
        this.errorPhoneOutput = (TextView) findViewById(R.id.error_phone_output);
        this.doubtsView = (TextView) findViewById(R.id.fslogin_vivo_security_text_view_doubts);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoneNumber();
            }
        });

        findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackEvent("login ui", "button pressed", "cadastrar informacoes");
                openMerge();
            }
        });

        // Logged once each time initViews builds the views.
        AnalyticsHelper.trackScreen("login msisdn");

        if (landingLogin) {
            ((TextView) findViewById(R.id.tv_login_title)).setText(getString(R.string.login_title_landing));
            ((TextView) findViewById(R.id.tv_login_hint)).setText(getString(R.string.login_hint_landing));
            findViewById(R.id.tv_signup_alert).setVisibility(View.VISIBLE);
            findViewById(R.id.frm_landing_merge).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_login_title)).setText(getString(R.string.login_title_mobile));
            ((TextView) findViewById(R.id.tv_login_hint)).setText(getString(R.string.vivo_security_login_hint_mobile));
            findViewById(R.id.tv_signup_alert).setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the merge frame keeps its space in the mobile layout.
            findViewById(R.id.frm_landing_merge).setVisibility(View.INVISIBLE);
        }

        if (textWatcher != null) {
            phoneInput.removeTextChangedListener(textWatcher);
        }

        presenter = new MaskedFieldController(this);
        // This layout has no separate error frame, so errorPhoneOutput is passed in both the first
        // and third positions.
        textWatcher = presenter.attachWithStatus(errorPhoneOutput, phoneInput, errorPhoneOutput);
        phoneInput.addTextChangedListener(textWatcher);

        doubtsView.setOnClickListener(new View.OnClickListener() {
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter submits the number and consumes the event by returning true. Every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submitPhoneNumber();
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * The Enter key and the login button share this path, so both are logged under the same
     * "enter" label.
     */
    void submitPhoneNumber() {
        AnalyticsHelper.trackEvent("login ui", "button pressed", "enter");
        phoneNumber = phoneInput.getText().toString().replaceAll("\\D+", ""); // digits only
        // An empty field shows a warning and stops here before the other checks run.
        if (presenter.isEmpty()) {
            presenter.showWarning();
            return;
        }
        // finish() does not leave the method, so the valid check below still runs after a pending
        // number has been returned.
        if (presenter.isPending()) {
            finishWithPhoneNumber(phoneNumber);
        }
        if (presenter.isValid()) {
            presenter.hideError();
        }
    }

    @Override
    protected void openMerge() {
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, VivoProtegeMergeActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted as long as data is present. The token may be null if the
        // merge screen sent no custom_token extra.
        if (requestCode == 1000 && data != null) {
            String customToken = data.getStringExtra("custom_token");
            finishWithToken(customToken);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

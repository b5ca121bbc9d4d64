/*
 * Cloud-sync phone confirmation screen. Its layout holds a mobile root and a landing root, and the
 * inherited landingLogin flag decides which one is shown and which one's phone field, error frame
 * and error text are wired to a MaskedFieldController. The login button either returns the typed
 * number, as digits only, through the base class, or updates the field's warning or error state.
 * On the landing root, the merge button opens the merge web view with request code 1000. A
 * returned token is then passed back through finishWithToken.
 */
package br.com.fs.fslogin.ui.activity.vivo.confirmation;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.vivo.merge.VivoCloudSyncMergeActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;

public class VivoCloudSyncConfirmationActivity extends VivoConfirmationBaseActivity implements View.OnClickListener {

    /**
     * Points at the phone field in whichever root initViews made visible, so it is only valid
     * after initViews has run.
     */
    private EditText phoneInput;
    private FrameLayout errorPhoneLayout;
    private TextView errorPhoneOutput;
    private MaskedFieldController presenter;
    private TextWatcher textWatcher;

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_cloud_sync_dialog_interface_login;
    }

    @Override
    protected void initViews() {
        final View mobileRootView = findViewById(R.id.mobile_root_view);
        final View landingRootView = findViewById(R.id.landing_root_view);

        // Both roots exist in the layout, but only the visible one supplies the field and error
        // views that the controller watches.
        if (landingLogin) {
            mobileRootView.setVisibility(View.GONE);
            landingRootView.setVisibility(View.VISIBLE);
            this.phoneInput = (EditText) landingRootView.findViewById(R.id.et_phone_number);
            this.errorPhoneLayout = (FrameLayout) landingRootView.findViewById(R.id.dialog_error_phone);
            this.errorPhoneOutput = (TextView) landingRootView.findViewById(R.id.error_phone_output);
        } else {
            mobileRootView.setVisibility(View.VISIBLE);
            landingRootView.setVisibility(View.GONE);
            this.phoneInput = (EditText) mobileRootView.findViewById(R.id.et_phone_number);
            this.errorPhoneLayout = (FrameLayout) mobileRootView.findViewById(R.id.dialog_error_phone);
            this.errorPhoneOutput = (TextView) mobileRootView.findViewById(R.id.error_phone_output);
        }

        // Login listeners go on both roots, so a click in either branch reaches onClick.
        mobileRootView.findViewById(R.id.btn_login).setOnClickListener(this);

        landingRootView.findViewById(R.id.btn_login).setOnClickListener(this);
        // Only the landing root has a merge button wired up.
        landingRootView.findViewById(R.id.btn_merge).setOnClickListener(this);

        // This is null on the first run of initViews, so a watcher is only removed when initViews
        // is called again on the same instance.
        if (textWatcher != null) {
            phoneInput.removeTextChangedListener(textWatcher);
        }

        presenter = new MaskedFieldController(this);
        // The controller is given the error frame, the input and the error text. The watcher it
        // returns is the one that gets registered, so the field's state is tracked as the user
        // types.
        textWatcher = presenter.attachWithStatus(errorPhoneLayout, phoneInput, errorPhoneOutput);
        phoneInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: empty shows a warning, valid only hides the error, and only the
        // pending state closes the screen with the number.
        if (view.getId() == R.id.btn_login) {
            if (presenter.isEmpty()) {
                presenter.showWarning();
            } else if (presenter.isValid()) {
                presenter.hideError();
            } else if (presenter.isPending()) {
                // Every run of non-digits is stripped, so a masked input such as "(11) 2345-6789"
                // is returned as "1123456789".
                finishWithPhoneNumber(phoneInput.getText().toString().replaceAll("\\D+", "")); // digits only
            }
        } else if (view.getId() == R.id.btn_merge) {
            openMerge();
        }
    }

    @Override
    protected void openMerge() {
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, VivoCloudSyncMergeActivity.class), 1000);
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

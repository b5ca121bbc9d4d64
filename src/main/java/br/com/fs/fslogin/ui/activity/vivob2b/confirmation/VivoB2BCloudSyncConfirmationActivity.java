/*
 * Cloud-sync confirmation screen, where the user types a phone number into a masked field or opens
 * the merge web page. MaskedFieldController watches the field and drives the error frame and error
 * text. The login button checks the controller's state and finishes with the digits only. A token
 * returned by the merge screen under request 1000 finishes the screen with that token instead.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.confirmation;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.vivob2b.merge.VivoB2BCloudSyncMergeActivity;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;

public class VivoB2BCloudSyncConfirmationActivity extends BaseConfirmationActivity implements View.OnClickListener {

	private FrameLayout errorFrame;
	private EditText phoneInput;
	private TextView errorText;

	private MaskedFieldController phoneHelper;
	private TextWatcher phoneWatcher;


	@Override
	protected int getLayoutId() {
		return R.layout.fslogin_vivo_b2b_cloud_sync_dialog_interface_login;
	}

	@Override
	protected void initViews() {

		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		errorFrame = (FrameLayout) findViewById(R.id.dialog_error_phone);
		errorText = (TextView) findViewById(R.id.error_phone_output);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_merge).setOnClickListener(this);

		// Removing any earlier watcher first keeps a repeated initViews call from stacking two
		// watchers on the same field.
		if (phoneWatcher != null) phoneInput.removeTextChangedListener(phoneWatcher);

		phoneHelper = new MaskedFieldController(this);
		phoneWatcher = phoneHelper.attachWithStatus(errorFrame, phoneInput, errorText);
		phoneInput.addTextChangedListener(phoneWatcher);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_login) {
			// The checks run in order: empty shows a warning, valid only hides the error and stays
			// on screen, and only a pending state returns the number.
			if (phoneHelper.isEmpty()) {
				phoneHelper.showWarning();
				return;
			}
			if (phoneHelper.isValid()) {
				phoneHelper.hideError();
				return;
			}
			// Non-digits are stripped, so (11) 98765-4321 is returned as 11987654321.
			if (phoneHelper.isPending())
				finishWithPhone(phoneInput.getText().toString().replaceAll("\\D+", ""));
		} else if (view.getId() == R.id.btn_merge) {
			openMerge();
		}
	}

	@Override
	protected void openMerge() {
		final Intent intent = new Intent(this, VivoB2BCloudSyncMergeActivity.class);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so any non-null data from the merge screen, which sets
		// RESULT_OK with custom_token, ends this screen with that token.
		if (requestCode == 1000 && data != null)
			finishWithToken(data.getStringExtra("custom_token"));

		super.onActivityResult(requestCode, resultCode, data);
	}
}

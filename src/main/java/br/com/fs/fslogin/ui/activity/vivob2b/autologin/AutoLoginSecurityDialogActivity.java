/*
 * Security-flow counterpart of the cloud-sync automatic-login screen: BasePhoneNumberActivity does
 * the work, and this class only picks the layout and offers an explicit createIntent.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.autologin;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutoLoginSecurityDialogActivity extends BasePhoneNumberActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AutoLoginSecurityDialogActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_security_dialog_automatic_login;
    }


}

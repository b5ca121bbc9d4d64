/*
 * Gives BasePhoneNumberActivity the layout for this automatic-login dialog and offers a static
 * helper that builds an explicit Intent starting this activity.
 */
package br.com.fs.fslogin.ui.activity.tim.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginTimSecurityActivity extends BasePhoneNumberActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AutomaticLoginTimSecurityActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_tim_security_dialog_automatic_login;
    }

}

/*
 * A phone-number screen that adds nothing to BasePhoneNumberActivity except its dialog-style
 * automatic-login layout.
 */
package br.com.fs.fslogin.ui.activity.oi.automatic;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginOiSecurityActivity extends BasePhoneNumberActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_oi_security_dialog_automatic_login;
    }
}

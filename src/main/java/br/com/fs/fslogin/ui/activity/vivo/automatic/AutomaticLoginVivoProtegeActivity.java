/*
 * Supplies the Protege automatic-login layout to the inherited phone-number screen and builds the
 * explicit intent that opens it.
 */
package br.com.fs.fslogin.ui.activity.vivo.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginVivoProtegeActivity extends BasePhoneNumberActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_security_dialog_automatic_login;
    }

    /**
     * The intent has no extras, so callers add any data the screen needs.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, AutomaticLoginVivoProtegeActivity.class);
    }
}

/*
 * Gives BasePhoneNumberActivity the layout for this automatic-login dialog and builds an explicit
 * Intent to start it; TimBackupActivity returns that Intent from createNextIntent.
 */
package br.com.fs.fslogin.ui.activity.tim.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginTimBackupActivity extends BasePhoneNumberActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AutomaticLoginTimBackupActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_tim_protect_backup_dialog_automatic_login;
    }

}

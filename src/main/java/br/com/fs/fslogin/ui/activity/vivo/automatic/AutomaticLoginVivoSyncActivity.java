/*
 * Supplies the cloud-sync automatic-login layout to the inherited phone-number screen and builds
 * the explicit intent that opens it.
 */
package br.com.fs.fslogin.ui.activity.vivo.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginVivoSyncActivity extends BasePhoneNumberActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_cloud_sync_dialog_automatic_login;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AutomaticLoginVivoSyncActivity.class);
    }
}

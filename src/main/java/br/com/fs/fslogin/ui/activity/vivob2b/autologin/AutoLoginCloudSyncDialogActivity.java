/*
 * Phone-number screen for the cloud-sync automatic login: BasePhoneNumberActivity does the work
 * and this class only supplies the layout, while createIntent builds the explicit intent that
 * VivoB2BCloudSyncActivity.createNextIntent returns.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.autologin;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutoLoginCloudSyncDialogActivity extends BasePhoneNumberActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AutoLoginCloudSyncDialogActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_vivo_cloud_sync_dialog_automatic_login;
    }

}

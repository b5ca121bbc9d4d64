/*
 * Opens the automatic-login screen for this carrier flow; all behaviour comes from
 * BasePhoneNumberActivity, and only the layout is chosen here.
 */
package br.com.fs.fslogin.ui.activity.oi.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticLoginOiCloudActivity extends BasePhoneNumberActivity {

    public static Intent newIntent(Context context) {
        // The intent carries no extras.
        return new Intent(context, AutomaticLoginOiCloudActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_oi_cloud_automatic_login_activity;
    }

}

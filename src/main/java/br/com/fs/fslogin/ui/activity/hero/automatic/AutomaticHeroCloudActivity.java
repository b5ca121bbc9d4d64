/*
 * Declares the automatic hero cloud login screen. It reuses BasePhoneNumberActivity's behaviour
 * and supplies only its own layout and a factory intent.
 */
package br.com.fs.fslogin.ui.activity.hero.automatic;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.activity.BasePhoneNumberActivity;

public class AutomaticHeroCloudActivity extends BasePhoneNumberActivity {


    public static Intent createIntent(Context context) {
        return new Intent(context, AutomaticHeroCloudActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fslogin_hero_cloud_automatic_login_activity;
    }
}

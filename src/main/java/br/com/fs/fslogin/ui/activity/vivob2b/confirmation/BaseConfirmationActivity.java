/*
 * Shared base for confirmation screens that either ask for a phone number or pass back a merge
 * token. onCreate reads the landing_login extra, inflates the subclass layout and only then calls
 * initViews, so subclasses can look up views there. Results go back to the caller as code 100 with
 * a phone_number extra or code 200 with a custom_token extra.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.confirmation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseConfirmationActivity extends AppCompatActivity {

    Boolean landingLogin;

    /**
     * The extras bundle is required, because readLandingLogin calls getExtras and uses it without
     * a null check.
     */
    public static Intent createIntent(Context context, Bundle extras, Class<? extends BaseConfirmationActivity> clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readLandingLogin();

        setContentView(getLayoutId());

        initViews();
    }

    private void readLandingLogin() {
        // Defaults to false when the caller did not put the key into the extras.
        landingLogin = getIntent().getExtras().getBoolean("landing_login", false);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void openMerge();

    protected void finishWithPhone(String phone) {
        final Intent intent = new Intent();
        intent.putExtra("phone_number", phone);
        setResult(100, intent);
        finish();
    }

    protected void finishWithToken(String token) {
        final Intent intent = new Intent();
        intent.putExtra("custom_token", token);
        setResult(200, intent);
        finish();
    }

}

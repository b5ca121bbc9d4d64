/*
 * Shared base for the phone confirmation screens. onCreate reads the landing_login extra before it
 * inflates the subclass layout and calls initViews, so subclasses can branch on landingLogin while
 * they build their views. Subclasses end the screen either with a phone number, using result code
 * 100 and a phone_number extra, or with a merge token, using result code 200 and a custom_token
 * extra.
 */
package br.com.fs.fslogin.ui.activity.vivo.confirmation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class VivoConfirmationBaseActivity extends AppCompatActivity {

    /**
     * Boxed and null until readLandingFlag runs. Subclasses unbox it in initViews, which is safe
     * only because onCreate sets it first.
     */
    Boolean landingLogin;

    /**
     * The caller's bundle is copied onto the intent, which is how landing_login reaches
     * readLandingFlag.
     */
    public static Intent createIntent(final Context context,
                                      final Bundle extras,
                                      final Class<? extends VivoConfirmationBaseActivity> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readLandingFlag();
        setContentView(getLayoutResId());
        initViews();
    }

    protected abstract int getLayoutResId();

    private void readLandingFlag() {
        // getExtras() returns null when the launching intent has no extras, so this screen expects
        // to be started with a bundle, as createIntent provides.
        landingLogin = getIntent().getExtras().getBoolean("landing_login", false);
    }

    protected abstract void initViews();

    protected abstract void openMerge();

    /**
     * Result code 100 tells the caller that the extra holds a digits-only phone number.
     */
    protected void finishWithPhoneNumber(final String phoneNumber) {
        Intent result = new Intent();
        result.putExtra("phone_number", phoneNumber);
        super.setResult(100, result);
        finish();
    }

    /**
     * Result code 200 tells the caller that the extra holds a merge token rather than a phone
     * number.
     */
    protected void finishWithToken(String customToken) {
        Intent result = new Intent();
        result.putExtra("custom_token", customToken);
        super.setResult(200, result);
        finish();
    }
}

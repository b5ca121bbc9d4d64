/*
 * Hosts a web view for a trial page. It reads the token and isLandingPhone extras, picks the
 * landing-phone or default trial URL from the login service config, and fills its {$token}
 * placeholder. When the finishedSuccessful preference is set and storeFlag returns false, "sac"
 * goes into the placeholder instead of the token. Reaching a URL that starts with the matching
 * finished URL stores finishedSuccessful = true and ends the screen with result code 300.
 * Subclasses only choose the background colour.
 */
package br.com.fs.fslogin.ui.activity.vivo.trial;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.prefs.SharedPrefs;

public abstract class VivoTrialBaseActivity extends AppCompatActivity {

    protected LoginService loginConfig;

    private WebView webView;
    private String token;
    /**
     * Selects which pair of trial and finished URLs is used, and it is also passed to storeFlag.
     */
    private boolean landingPhone;
    private SharedPrefs preferences;

    public static Intent createIntent(final Context context,
                                      final Bundle extras,
                                      final Class<? extends VivoTrialBaseActivity> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslogin_vivo_dialog_trial);
        // Config, extras and preferences must all be ready before setupWebView, which reads all
        // three.
        initLoginConfig();
        readExtras();
        preferences = new SharedPrefs(this);
        findWebView();
        setupWebView();
    }

    private void initLoginConfig() {
        loginConfig = LoginServiceLocator.getLoginService();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        this.token = extras.getString("token");
        this.landingPhone = extras.getBoolean("isLandingPhone", false);
    }

    private void findWebView() {
        this.webView = (WebView) findViewById(R.id.wv_trial);
    }

    private void setupWebView() {
        this.webView.setBackgroundColor(getBackgroundColor());
        this.webView.clearCache(true);
        // Because of short-circuit evaluation, storeFlag is only called after an earlier trial has
        // finished. For example, if the preference is true and storeFlag returns false, the page
        // loads with "sac". If the preference is false, the token is used and storeFlag is never
        // called.
        if (preferences.getBoolean("finishedSuccessful") &&
                !loginConfig.storeFlag(token, landingPhone)) {
            this.webView.loadUrl(getTrialUrl().replace("{$token}", "sac"));
            // This URL holds "sac" rather than the token, so it can be logged.
            Log.w("LoginTrialVivoBaseDlg", "callTrial:SAC: " + webView.getUrl());
        } else {
            this.webView.loadUrl(getTrialUrl().replace("{$token}", token));
            // the URL carries the token, so it is not logged
            Log.w("LoginTrialVivoBaseDlg", "callTrial:DEFAULT");
        }

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.w("LoginTrialVivoBaseDlg", "onPageStarted");
                // The finished URL is trimmed, so stray spaces in the config do not stop the
                // prefix match. Any page whose URL begins with it ends the trial.
                if (url.startsWith(getFinishedUrl().trim())) {
                    VivoTrialBaseActivity.this.onTrialFinished();
                }
            }

            // Every navigation stays in this web view, so each redirect also passes through
            // onPageStarted and the finished-URL check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    abstract int getBackgroundColor();

    private String getTrialUrl() {
        return landingPhone ? loginConfig.getConfig().getUrlTrialLandingPhone() : loginConfig.getConfig().getUrlTrial();
    }

    private String getFinishedUrl() {
        return landingPhone ? loginConfig.getConfig().getUrlTrialLandingPhoneFinished() : loginConfig.getConfig().getUrlTrialFinished();
    }

    private void onTrialFinished() {
        // The stored flag is what puts later launches of this screen on the "sac" branch whenever
        // storeFlag returns false.
        preferences.putBoolean("finishedSuccessful", true);
        finishTrial();
    }

    protected void finishTrial() {
        // Result code 300 is sent with no data intent.
        super.setResult(300);
        finish();
    }
}

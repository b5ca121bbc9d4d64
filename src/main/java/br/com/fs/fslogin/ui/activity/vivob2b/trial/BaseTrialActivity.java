/*
 * Shows a trial web page in a WebView and closes with a result once the page navigates to a
 * configured "finished" address. onCreate gets the LoginService, reads the token and landing-phone
 * flag from the intent, opens SharedPrefs and binds the view before loading the page; this order
 * matters because setupWebView reads all of them. isLandingPhone alone picks between the
 * landing-phone and default URL pairs. Reaching the finished address stores "finishedSuccessful",
 * which later launches read when choosing the "sac" page, and then finishWithResult ends the
 * activity.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.trial;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.prefs.SharedPrefs;

public abstract class BaseTrialActivity extends AppCompatActivity {

    private SharedPrefs store;

    private WebView webView;

    private boolean isLandingPhone;

    private String token;

    protected LoginService loginConfig;

    /**
     * Returns a color resource id, which setupWebView resolves through ContextCompat before
     * loading any page.
     */
    abstract int getBackgroundColor();

    /**
     * Builds the launch intent for a concrete subclass; the extras should carry "token" and may
     * carry "isLandingPhone", which readExtras reads.
     */
    public static Intent createIntent(final Context context, final Bundle extras, final Class<? extends BaseTrialActivity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslogin_vivo_dialog_trial);

        initConfig();
        readExtras();

        store = new SharedPrefs(this);

        bindViews();
        setupWebView();
    }

    private void initConfig() {
        loginConfig = LoginServiceLocator.getLoginService();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        token = extras.getString("token");
        // An absent flag falls back to false, which selects the default trial URLs in getTrialUrl
        // and getFinishedUrl.
        isLandingPhone = extras.getBoolean("isLandingPhone", false);
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.wv_trial);
    }

    private void setupWebView() {
        webView.setBackgroundColor(ContextCompat.getColor(this, getBackgroundColor()));

        // Clearing with true also removes disk-cached files, so the trial page is fetched again.
        webView.clearCache(true);

        // a trial that already finished opens the "sac" page instead of the token page
        if (store.getBoolean("finishedSuccessful") && !loginConfig.storeFlag(token, isLandingPhone)) {
            // The "{$token}" placeholder in the configured URL becomes the literal "sac" here, and
            // the token in the other branch.
            webView.loadUrl(getTrialUrl().replace("{$token}", "sac"));
            Log.w("LoginTrialVivoBaseDlg", "callTrial:SAC: " + webView.getUrl());
        } else {
            webView.loadUrl(getTrialUrl().replace("{$token}", token));
            Log.w("LoginTrialVivoBaseDlg", "callTrial:DEFAULT: " + getTrialUrl());
        }

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.w("LoginTrialVivoBaseDlg", "onPageStarted:url: " + url);
                // This is a prefix match against the trimmed finished URL, so the same address
                // followed by a query string or deeper path also ends the trial.
                if (url.startsWith(getFinishedUrl().trim())) {
                    onTrialFinished();
                }
            }

            // Every navigation is loaded inside this WebView and reported as handled, so links
            // never leave for another app; the String overload serves older platforms and the
            // WebResourceRequest overload serves API 24 and up.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });
    }

    private String getTrialUrl() {
        if (isLandingPhone) {
            return loginConfig.getConfig().getUrlTrialLandingPhone();
        } else {
            return loginConfig.getConfig().getUrlTrial();
        }
    }

    private String getFinishedUrl() {
        if (isLandingPhone){
            return loginConfig.getConfig().getUrlTrialLandingPhoneFinished();
        } else {
            return loginConfig.getConfig().getUrlTrialFinished();
        }
    }

    private void onTrialFinished() {
        // The flag is written before finishing so that later launches can take the "sac" branch in
        // setupWebView.
        store.putBoolean("finishedSuccessful", true);
        finishWithResult();
    }

    /**
     * Protected so subclasses can change how the activity closes; the caller receives result code
     * 300 in onActivityResult.
     */
    protected void finishWithResult() {
        super.setResult(300);
        finish();
    }

}

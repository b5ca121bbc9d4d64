/*
 * Hosts a WebView with JavaScript enabled that loads an offer page and waits for a closing page.
 * onCreate binds the view, injects mAppPref through the Dagger component, then calls
 * processOfferUrl. processOfferUrl starts the loads and installs a client that shows a progress
 * dialog when a page starts and hides it when the page finishes. When a finished page's URL
 * matches mCloseUrl, the stored access and refresh tokens are returned with result code 190 and
 * the activity finishes.
 */
package br.com.oblavo.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerHeroMxTrailComponent;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public final class HeroMxTrialActivity extends AbstractActivity {

    private static final String TAG = "HeroMxTrialActivity";

    //LAYOUT VIEWS
    @BindView(R.id.web_view_trial)
    WebView mTrialWebView;

    @Inject
    AppPref mAppPref;

    private String mCloseUrl;
    private String mOfferUrl;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_mx_trial);

        // Binding has to come before processOfferUrl, which calls loadUrl on mTrialWebView and
        // would fail if the field were still null.
        ButterKnife.bind(this);
        DaggerHeroMxTrailComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .build()
                .inject(this);

        mTrialWebView.getSettings().setJavaScriptEnabled(true);
        // Scripts may run, but they cannot open new windows automatically.
        mTrialWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        processOfferUrl();
    }

    private void processOfferUrl() {
        mOfferUrl = "https://www.trial-offers.example/ofertas?parceiro_id=13&msisdn=";
        mCloseUrl = "https://www.trial-offers.example/ofertas/close";

        Logger.debug(TAG, "Loading " + mOfferUrl);
        mTrialWebView.loadUrl(mOfferUrl);

        if (getIntent() != null) {
            // EXTRA_TEXT is appended to the query string as it is. If the extra is absent, string
            // concatenation appends the literal text "null".
            mTrialWebView.loadUrl(mOfferUrl + getIntent().getStringExtra(Intent.EXTRA_TEXT));
            mTrialWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideDialog();
                    processWebResponseFromUrl(url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.debug(TAG, "Loading " + url);
                    showDialog();
                }
            });
        } else {
            finish();
        }
    }

    private void processWebResponseFromUrl(String url) {
        Logger.debug(TAG, "URL: " + url);
        // The comparison ignores case but needs the whole URL to match. For example, the close URL
        // with a trailing slash or an added query parameter is not recognised and the page stays
        // open.
        if (url.equalsIgnoreCase(mCloseUrl)) {
            Logger.debug(TAG, "success close the webview!");

            Intent data = new Intent();
            data.putExtra("mx_trail_auth_token", mAppPref.getPreference("authentication_access_token"));
            data.putExtra("mx_trail_refresh_token", mAppPref.getPreference("authentication_refresh_token"));
            // The caller gets result code 190 plus the two token values AppPref holds at this
            // moment, under the mx_trail_* extra keys.
            setResult(190, data);
            closeWebView();
        }
    }

    private void closeWebView() {
        mAppPref.setBoolPreference("app_went_background", false);
        finish();
    }

    @Override
    protected boolean useDefaultToolbar() {
        return true;
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen.
        return;
    }

    @Override
    public void onActivityCallback(int resultCode, Object data) {

    }
}

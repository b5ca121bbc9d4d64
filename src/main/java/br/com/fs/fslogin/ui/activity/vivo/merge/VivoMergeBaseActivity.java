/*
 * Hosts a web view for account merging. It loads the merge URL from the login service config and
 * watches every page start for the configured merge-finished URL. When a started URL begins with
 * that finished URL and carries a non-empty token query parameter, the token is returned as
 * custom_token with RESULT_OK and the screen closes. Subclasses only choose the web view's
 * background colour.
 */
package br.com.fs.fslogin.ui.activity.vivo.merge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;

public abstract class VivoMergeBaseActivity extends AppCompatActivity {

    protected LoginService loginConfig;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslogin_vivo_dialog_merge);

        // This order is required because setupWebView reads URLs from loginConfig and uses the web
        // view found by findWebView.
        initLoginConfig();
        findWebView();
        setupWebView();
    }

    private void initLoginConfig() {
        loginConfig = LoginServiceLocator.getLoginService();
    }

    private void findWebView() {
        this.webView = (WebView) findViewById(R.id.wv_trial);
    }

    private void setupWebView() {
        String urlMerge = loginConfig.getConfig().getUrlMerge();
        // This is a prefix match, so any page whose URL starts with this value counts as finished.
        String urlMergeFinished = loginConfig.getConfig().getUrlMergeFinished();

        this.webView.setBackgroundColor(getBackgroundColor());
        // Passing true also clears cached files on disk, so the merge page is fetched fresh.
        this.webView.clearCache(true);
        this.webView.loadUrl(urlMerge);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // For a finished URL F, a start of F?token=abc closes the screen with "abc". A
                // page under F with no token, or a token on any other URL, leaves the screen open.
                Uri uri = Uri.parse(url);
                String customToken = uri.getQueryParameter("token");

                if (!TextUtils.isEmpty(customToken) && url.startsWith(urlMergeFinished)) {
                    finishWithToken(customToken);
                }
            }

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

    private void finishWithToken(String customToken) {
        Intent result = new Intent();
        result.putExtra("custom_token", customToken);
        // Callers only check the request code and that data is present, so the token extra is what
        // matters to them.
        super.setResult(RESULT_OK, result);
        finish();
    }

    abstract int getBackgroundColor();
}

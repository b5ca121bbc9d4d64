/*
 * Full-screen web view that opens the chat address from the shared login service's config, themed
 * for the configured carrier and product. onCreate looks up the service first because the theme is
 * chosen from its config and setTheme must run before super.onCreate. The layout must be set
 * before the web view is looked up. Every link the page follows is loaded back into the same web
 * view, and the view is destroyed together with the activity.
 */
package br.com.fs.fslogin.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.ui.theme.ThemeResolver;

public class ChatActivity extends AppCompatActivity {

    private LoginService loginManager;
    private WebView webView;
    private String chatUrl;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChatActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initLoginManager();
        applyTheme();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fslogin_chat_activity);

        loadChatUrl();

        initWebView();

        setupWebView();
    }

    private void initLoginManager() {
        this.loginManager = LoginServiceLocator.getLoginService();
    }

    private void applyTheme() {
        setTheme(ThemeResolver.getTheme(loginManager.getConfig().getCarrier(), loginManager.getConfig().getProduct()).getThemeResId());
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.fslogin_chat_webview);
    }

    private void loadChatUrl() {
        chatUrl = loginManager.getConfig().getUrlChat();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view's resources before the activity itself is torn down.
        webView.destroy();

        super.onDestroy();
    }

    private void setupWebView() {
        webView.loadUrl(chatUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.w("ChatActivity", "onPageStarted:" + "url: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Variant for API 24 and later, which receives a WebResourceRequest; it behaves the
            // same way, with the address read from the request.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }
}

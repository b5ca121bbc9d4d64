/*
 * Hosts a WebView that loads the configured merge URL and waits for navigation to reach the
 * configured finished URL. When a page starting with that prefix carries a non-empty token query
 * parameter, the activity ends with RESULT_OK and the token as custom_token, which the
 * confirmation screens forward. Subclasses only choose the background colour. onCreate loads the
 * session before building the WebView so that setupWebView can read both URLs from its config.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.merge;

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

public abstract class BaseMergeActivity extends AppCompatActivity {

	private WebView webView;
	protected LoginService loginSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fslogin_vivo_dialog_merge);
		loadSession();
		bindViews();
		setupWebView();
	}

	private void loadSession() {
		loginSession = LoginServiceLocator.getLoginService();
	}

	private void bindViews() {
		webView = (WebView) findViewById(R.id.wv_trial);
	}

	private void setupWebView() {
		final String baseUrl = loginSession.getConfig().getUrlMerge();
		final String finalUrl = loginSession.getConfig().getUrlMergeFinished();

		webView.setBackgroundColor(getBackgroundColor());
		// The cache is cleared before the first load, so the merge page is fetched again each time
		// the screen opens.
		webView.clearCache(true);
		webView.loadUrl(baseUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				final String token = Uri.parse(url).getQueryParameter("token");

				// Both conditions must hold: a token on any other URL, or the finished URL without
				// a token, keeps the page open.
				if (!TextUtils.isEmpty(token) && url.startsWith(finalUrl)) {
					finishWithToken(token);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation loads in this same WebView, and returning true stops the system
				// from handling it elsewhere, so redirects still pass through onPageStarted and
				// its token check.
				view.loadUrl(url);
				return true;
			}

			// This request-based overload exists only from API 24 and behaves the same as the
			// string version.
			@TargetApi(24)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				view.loadUrl(request.getUrl().toString());
				return true;
			}

		});
	}

	abstract int getBackgroundColor();

	private void finishWithToken(String token) {
		final Intent intent = new Intent();
		intent.putExtra("custom_token", token);
		setResult(RESULT_OK, intent);

		finish();
	}

}

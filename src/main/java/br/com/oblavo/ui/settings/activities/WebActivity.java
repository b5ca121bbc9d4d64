/*
 * Shows a web page, a PDF through an embedded online viewer, or a help-desk chat page in a
 * WebView, with the title and target taken from the launching intent's extras. onCreate sets the
 * default chat asset and binds the views. On Android N and later it then waits on a Chrome version
 * check, which either offers the store page and closes, or lets loading go ahead. initView picks
 * the URL and the WebView clients: the chat page gets clients that send mailto links to an email
 * app and reload the chat when a script close is refused, while other pages only get a progress
 * dialog during loading. LOCAL_CHAT_FILE is static state shared by initView and the chrome client.
 */
package br.com.oblavo.ui.settings.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsProgressDialog;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class WebActivity extends AbstractActivity {

    private static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Address of the chat page, set in onCreate and possibly replaced in initView; it is static so
     * the static LocalWebChromeClient can reload it, which also means every instance of this
     * activity shares one value.
     */
    private static String LOCAL_CHAT_FILE;

    /**
     * The PDF address is encoded and appended to this prefix, so the page shown is the viewer with the
     * document embedded.
     */
    private static String PDF_VIEW = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Prefix matched against link URLs; its length is also what startEmailIntent strips to get the
     * recipient.
     */
    private static final String MAIL_TO = "mailto:";


    @BindView(R.id.toolbar_title_prim)
    GothamTextView mToolBarTitle;

    @BindView(R.id.web_page)
    WebView mWebView;

    /**
     * Created only in initView, so it is still null during the version check; showDialog and
     * hideDialog both accept that.
     */
    private FsProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before initView so the later TextUtils.equals check has the default chat asset to
        // compare a plain page URL against.
        initLocalChatFile();
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initView, which this may call at once, uses the
        // bound WebView and title view.
        checkBrowserCompatibility();
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        // The visible title is set from the TOOLBAR_TITLE extra in initView instead.
        return null;
    }

    private void initLocalChatFile() {
        LOCAL_CHAT_FILE = getHelpDeskFile();
    }

    /**
     * Verifica se o inAppBrowser ou o Chrome estão atualizados. Se não,
     * informa ao usuário.
     */
    private void checkBrowserCompatibility() {
        // Below Android N no check is made and the page loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showDialog();
            // The activity and package name are passed weakly, so the running checker does not
            // keep the activity alive.
            AndroidUtils.VersionChecker versionChecker = new AndroidUtils.VersionChecker(new WeakReference<>(this),new WeakReference<>(Constants.Android.PKG_CHROME));
            versionChecker.execute();
            versionChecker.setListener(new AndroidUtils.VersionChecker.VersionCheckListener() {
                @Override
                public void onComplete(boolean needsUpdate, final String packageName) {
                    hideDialog();
                    if (needsUpdate) {
                        // The message differs when the outdated package is Chrome rather than the
                        // system WebView.
                        String text = packageName.equalsIgnoreCase(Constants.Android.PKG_CHROME) ?
                                getString(R.string.error_update_web_view_description_chrome) :
                                getString(R.string.error_update_web_view_description_web_view);

                        final FsConfirmDialog confirmDialog =
                                new FsConfirmDialog(WebActivity.this,
                                        getString(R.string.error_update_web_view_title),
                                        text,
                                        getString(R.string.ok),
                                        getString(R.string.cancel));

                        confirmDialog.setDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onActionSelected(int action) {
                                // The dialog is dismissed for either choice; OK opens the store
                                // listing, any other action just closes the activity.
                                confirmDialog.cancel();
                                if (action == OnDialogClickListener.ACTION_OK) {
                                    // The market: scheme needs a store app to handle it; when none
                                    // can, the ActivityNotFoundException branch opens the same
                                    // listing through the store's web address instead, both in a
                                    // new, cleared task.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + packageName));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Logger.error(TAG, e.getMessage(), e);
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                    // Finishing after sending the user to update means the page is
                                    // never loaded in the outdated browser.
                                    finish();
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void onActionSelected(int action, String label) {
                                // The labelled variant only dismisses the dialog, leaving the
                                // activity open with no page loaded.
                                confirmDialog.cancel();
                            }
                        });
                        // The check completes asynchronously, so the activity may already be
                        // finishing when the result arrives; the dialog is not shown then.
                        if (!isFinishing()) confirmDialog.show();
                    } else {
                        initView();
                    }
                }
            });
        } else {
            initView();
        }
    }

    private void initView() {
        mProgressDialog = new FsProgressDialog(this, false);
        mProgressDialog.setCancelable(true);

        Intent intent = getIntent();
        if(intent != null){
            String title = intent.getExtras().getString(Constants.Settings.TOOLBAR_TITLE);
            if(title != null) {
                mToolBarTitle.setText(title);
            }
            String url = intent.getExtras().getString(Constants.Settings.PAGE_URL);
            String fileName = intent.getExtras().getString(Constants.Settings.FILE_NAME);
            // A URL containing .pdf or .PDF anywhere is wrapped in the viewer: for example a/b.pdf
            // becomes PDF_VIEW followed by a%2Fb.pdf, because Uri.encode escapes the slash. Zoom
            // controls are turned on only for documents.
            if(!TextUtils.isEmpty(url) && (url.contains(".pdf") || url.contains(".PDF"))){
                url = PDF_VIEW+Uri.encode(url);
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setDisplayZoomControls(true);
            } else if(!TextUtils.isEmpty(fileName)){
                //Recebe fileName
                Locale locale = null;
                // getLocales is the N-and-later API for the primary locale; older versions read
                // the deprecated locale field.
                if(getResources() != null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = getResources().getConfiguration().getLocales().get(0);
                    } else{
                        locale = getResources().getConfiguration().locale;
                    }
                }
                // Only the presence of FILE_NAME matters; its text is never read. Flavor hero in
                // Spanish gets the Spanish asset, flavors other than hero and tim get the default
                // asset, and the rest (hero in another language, or tim) load the url_help_desk
                // string. LOCAL_CHAT_FILE is reassigned so the chrome client later reloads this
                // same page.
                if((locale != null) && BuildConfig.FLAVOR.equalsIgnoreCase("hero")
                        && locale.getLanguage().equalsIgnoreCase(Constants.Android.LANGUAGE_SPAIN)){
                    LOCAL_CHAT_FILE = getHelpDeskEsFile();
                } else if(!BuildConfig.FLAVOR.equalsIgnoreCase("hero") && !BuildConfig.FLAVOR.equalsIgnoreCase("tim")){
                    LOCAL_CHAT_FILE = getHelpDeskFile();
                } else {
                    LOCAL_CHAT_FILE = getString(R.string.url_help_desk);
                }
                url = LOCAL_CHAT_FILE;
            }
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // True for the file-name branch, and also when PAGE_URL equals the default chat asset
            // set in onCreate; a null url takes the other branch.
            if(TextUtils.equals(url,LOCAL_CHAT_FILE)) {
                //recarrega o chat local quando a página tenta fechar a janela
                mWebView.setWebChromeClient(new LocalWebChromeClient(new WeakReference<>(mWebView),new WeakReference<>(url)));
                mWebView.setWebViewClient(new LocalChatFileWebViewClient(new WeakReference<>(this)));
            } else{
                // Other pages only get the progress dialog around each load; links keep
                // WebViewClient's default handling.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        showDialog();
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hideDialog();
                    }
                });
            }
            // With neither a PDF URL nor a file name, the PAGE_URL extra is loaded as given.
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelled on pause so the dialog does not stay up while the activity is in the
        // background; a later page finish just calls cancel again.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    protected void showDialog() {
        // Does nothing before initView creates the dialog, while it is already visible, or once
        // the activity is finishing.
        if (mProgressDialog != null && !mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
    }

    @Override
    protected void hideDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void onActivityCallback(int requestCode, Object data) {

    }

    /**
     * Client for the chat page that shows the activity's progress dialog while loading and hands
     * mailto links to an email app. The activity is held weakly, so each use checks it for null.
     */
    private static final class LocalChatFileWebViewClient extends WebViewClient {

        private WeakReference<WebActivity> mReference;

        LocalChatFileWebViewClient(WeakReference<WebActivity> reference) {
            mReference = reference;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            if ((mReference.get() != null) && !mReference.get().isFinishing()) {
                mReference.get().showDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if ((mReference.get() != null)) {
                mReference.get().hideDialog();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true tells the WebView this client handled the link, so it is not loaded;
            // below the version check the request is always left to the default handling.
            if (AndroidUtils.isLollipopAndAbove()) {
                if ((request.getUrl() != null) && request.getUrl().toString().startsWith(MAIL_TO)) {
                    startEmailIntent(request.getUrl().toString());
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Overload taking a plain URL string, with the same mailto handling as the
            // request-based one.
            Logger.debug(TAG, "URL: " + url);
            if (url.startsWith(MAIL_TO)) {
                startEmailIntent(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        private void startEmailIntent(String url) {
            if (mReference.get() != null) {
                // Strips the scheme, so mailto:x gives x; anything after the address, such as a
                // query, stays in the string. The activity finishes once the email app is started.
                String emailAddress = url.substring(MAIL_TO.length(), url.length());
                mReference.get().startActivity(AndroidUtils.newEmailIntent(emailAddress));
                mReference.get().finish();
            }
        }
    }

    /**
     * Chrome client for the chat page that reloads it when the page tries to close its window, so
     * the chat stays on screen. Both the view and the URL are held weakly and checked before use.
     */
    private static final class LocalWebChromeClient extends WebChromeClient {

        private final WeakReference<WebView> mReference;

        private final WeakReference<String> mUrl;

        LocalWebChromeClient(WeakReference<WebView> reference,WeakReference<String> url){
            mReference = reference;
            mUrl = url;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // This console text reports that a script's window close was refused; the client then
            // reloads the static LOCAL_CHAT_FILE, which initView left equal to mUrl, and consumes
            // the message.
            if(consoleMessage.message().contains("may close only the windows that were opened by it")){
                if(mReference.get() != null) {
                    mReference.get().loadUrl(LOCAL_CHAT_FILE);
                }
                return true;
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // When a close does go through, the URL captured at setup is loaded again instead.
            super.onCloseWindow(window);
            if(mReference.get() != null){
                mReference.get().loadUrl(mUrl.get());
            }
        }
    }

    private String getHelpDeskEsFile() {
        return "file:///android_asset/help_desk_es.html";
    }

    private String getHelpDeskFile() {
        return "file:///android_asset/help_desk.html";
    }
}

/*
 * Shows a web page or a PDF in a WebView, taking the title and URL from intent extras under
 * TOOLBAR_TITLE and PAGE_URL. On Android N and later, onCreate first runs
 * AndroidUtils.VersionChecker on the Chrome package with the progress bar shown. The check's
 * listener then either opens an update dialog, where OK opens the store and each action button
 * finishes the activity, or calls initView to load the page. Below N, initView runs at once.
 * showDialog and hideDialog are overridden to show and hide a progress bar instead of a dialog.
 */
package com.fs.inapp.features.iap.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import br.com.fs.core.dialogs.fsdialog.FsConfirmDialog
import br.com.fs.core.dialogs.fsdialog.OnDialogClickListener
import com.fs.inapp.R
import com.fs.inapp.features.iap.util.AndroidUtils
import java.lang.ref.WeakReference

class WebActivity : AbstractActivity() {


    /**
     * Set by initView when the URL is routed through the PDF viewer, after which the page
     * callbacks leave the progress bar alone.
     */
    private var isPDF: Boolean = false

    private lateinit var mWebView: WebView

    private var mToolBarTitle: TextView? = null

    /**
     * TOOLBAR_TITLE and PAGE_URL are the extra keys that initView reads from the launching intent.
     */
    companion object {
        var TOOLBAR_TITLE: String = "toolbar_title"
        var PAGE_URL: String = "page_url"
        /**
         * OPEN_URL is tried first; INSTALL_URL is the fallback when nothing handles the market
         * scheme.
         */
        private const val INSTALL_URL = "https://play.google.com/store/apps/details?id="
        private const val OPEN_URL = "market://details?id="
        private const val PKG_CHROME = "com.android.chrome"
        /**
         * The encoded page URL is appended to this prefix to show a PDF inside the WebView.
         */
        private val PDF_VIEW = "http://drive.google.com/viewerng/viewer?embedded=true&url="
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap_web)
        mWebView = findViewById(R.id.web_page)
        mToolBarTitle = findViewById(R.id.toolbar_title_prim)
        // The page is loaded only after this check, either right away or from the checker's
        // listener.
        checkBrowserCompatibility()
    }

    /**
     * checks whether the installed browser needs an update before loading the page
     */
    private fun checkBrowserCompatibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Shown while the check runs and hidden again at the start of onComplete.
            showDialog()

            AndroidUtils.VersionChecker(WeakReference(this), WeakReference(PKG_CHROME)).also {
                it.execute()
                it.setListener(object : AndroidUtils.VersionChecker.VersionCheckListener {
                    override fun onComplete(forceUpdate: Boolean, packageName: String) {
                        this@WebActivity.hideDialog()
                        if (forceUpdate) {
                            // A packageName equal to PKG_CHROME, ignoring case, gets the Chrome
                            // text, and any other name gets the WebView text.
                            val description = if (packageName.equals(PKG_CHROME, true)) getString(R.string.error_update_web_view_description_chrome) else getString(R.string.error_update_web_view_description_web_view)
                            val dialog = FsConfirmDialog(this@WebActivity, getString(R.string.error_update_web_view_title), description, getString(R.string.ok), getString(R.string.cancel))
                            dialog.setDialogClickListener(object : OnDialogClickListener {
                                // This variant only dismisses the dialog and leaves the activity
                                // open.
                                override fun onActionSelected(actionId: Int, value: String) {
                                    dialog.cancel()
                                }

                                override fun onActionSelected(actionId: Int) {
                                    dialog.cancel()
                                    when (actionId) {
                                        OnDialogClickListener.ACTION_OK -> {
                                            try {
                                                // The market URI goes first; if no activity handles
                                                // it, ActivityNotFoundException falls through to the
                                                // web store URL, launched with the same flags in a
                                                // new, cleared task.
                                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(OPEN_URL + packageName))
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                startActivity(intent)
                                            } catch (e: ActivityNotFoundException) {
                                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(INSTALL_URL + packageName))
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                startActivity(intent)
                                            }
                                            // The activity closes after the store is opened,
                                            // whichever URL was used.
                                            finish()

                                        }

                                        else -> finish()
                                    }

                                }

                            })

                            // The dialog is skipped if the activity is already finishing when the
                            // check reports back.
                            if (!this@WebActivity.isFinishing()) dialog.show()
                        } else {
                            // No forced update, so the page is loaded.
                            initView()
                        }
                    }
                })
            }
        } else {
            initView()
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        val intent = intent

        if (intent != null) {

            val title = intent.extras?.getString(TOOLBAR_TITLE)

            // Without a title extra, the layout's own toolbar text stays.
            if (title != null)
                mToolBarTitle!!.text = title
            // A missing PAGE_URL becomes an empty string, which skips the PDF branch below.
            var url = intent.extras?.getString(PAGE_URL)?:""
            val postTitle = url

            // Any URL containing ".pdf" anywhere, ignoring case, goes through the viewer
            // encoded. For example, "x/a.PDF" becomes PDF_VIEW + "x%2Fa.PDF".
            if (postTitle.isNotEmpty() && postTitle.contains(".pdf", true)) {
                val newPDF = PDF_VIEW + Uri.encode(postTitle)
                url = newPDF
                // Zoom controls are turned on only for the PDF viewer.
                mWebView.settings.setSupportZoom(true)
                mWebView.settings.displayZoomControls = true
                isPDF = true

            }

            // These settings apply to every page, whether it is a PDF or not.
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.domStorageEnabled = true
            mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
            // Each load start shows the progress bar and each finish hides it, except in PDF mode,
            // where isPDF suppresses both.
            mWebView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    if (!isPDF)
                        showDialog()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    if (!isPDF)
                        hideDialog()

                }

            }


            // url is either the extra as given or the viewer-wrapped PDF address.
            mWebView.loadUrl(url)
        }
    }

    /**
     * control the loading
     */
    private fun progressVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space; the view is looked
        // up again on each call.
        if (visibility) {
            findViewById<ProgressBar>(R.id.progressWebIap).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.progressWebIap).visibility = View.GONE
        }
    }

    /**
     * These base-class hooks drive the progress bar here, both for the version check and for page
     * loads.
     */
    override fun showDialog() {
        progressVisibility(true)
    }

    override fun hideDialog() {
        progressVisibility(false)


    }

    /**
     * Navigation callbacks from the base class have no effect in this activity.
     */
    override fun onActivityCallback(navigationId: Int, data: Any) {
    }


}

/*
 * Renders a full-screen offer dialog from a string map. A progress bar stays up until Glide loads
 * the offer image, and the map's text and color entries style the background, buy button and terms
 * link. The buy button logs an analytics event and calls startPurchase on the IapViewModel shared
 * with IapRemoteActivity, which observes and shows the purchase result. The terms link opens
 * WebActivity with a title and URL from string resources. onCreate copies the constructor
 * arguments into fields before building the UI, so the order of its steps matters.
 */
package com.fs.inapp.features.iap.ui

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatDialog
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import br.com.fs.core.extensions.gone
import br.com.fs.core.extensions.show

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fs.inapp.R
import com.fs.inapp.features.iap.util.IapAnalytics

import javax.inject.Inject

class IapRemoteDialog(context: Context,
                      private val iapViewModel: IapViewModel,
                      private val iapOfferProperties: HashMap<String, String>):
        AppCompatDialog(context) {


    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: IapViewModel
    /**
     * Assigned in onCreate before setIapRemoteUi, which reads every offer entry from it.
     */
    private lateinit var iapOffer: HashMap<String, String>

    companion object {
        private const val BUY_IAP_CLICK = "buy_iap_click"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap_remote)
        val progressBar: ProgressBar = findViewById(R.id.progressIap)!!
        progressBar.show()
        // Runs after setContentView so the window exists when it is resized.
        requestLayoutParams()
        iapOffer = iapOfferProperties
        viewModel = iapViewModel
        setIapRemoteUi()
    }

    private fun requestLayoutParams() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // The window takes the display's full pixel size, for example 1080 x 1920, giving a
        // full-screen dialog.
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        val window = window
        // The window can be null, so sizing and the translucent background are skipped in that
        // case.
        if (window != null) {
            window.setLayout(width, height)
            window.decorView.setBackgroundResource(R.color.translucent_black)
        }
    }

    private fun setIapRemoteUi() {
        Glide.with(context)
                .load(iapOffer["offer_image"])
                .listener(object : RequestListener<String, GlideDrawable> {
                    // On a failed load the spinner stays visible and the image is not retried.
                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        val progressBar: ProgressBar = findViewById(R.id.progressIap)!!
                        progressBar.show()
                        return false
                    }

                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        val progressBar: ProgressBar = findViewById(R.id.progressIap)!!
                        progressBar.gone()
                        return false
                    }
                }).into(findViewById<View>(R.id.imgOffer) as ImageView)
        (findViewById<View>(R.id.btnOffer) as Button).setText(iapOffer["offer_buy_button_text"])
        (findViewById<View>(R.id.offerBG) as ConstraintLayout).setBackgroundColor(Color.parseColor(iapOffer["offer_background_color"]))
        (findViewById<View>(R.id.btnOffer) as Button). setBackgroundColor(Color.parseColor(iapOffer["offer_buy_button_color"]))
        (findViewById<View>(R.id.btnOffer) as Button).setTextColor(Color.parseColor(iapOffer["offer_buy_button_text_color"]))

        // Only starts the purchase; the result arrives through the view model's purchase LiveData
        // that IapRemoteActivity observes.
        findViewById<View>(R.id.btnOffer)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                IapAnalytics.iapAnalytics?.logEvent(BUY_IAP_CLICK, IapRemoteActivity.PURCHASE, IapRemoteActivity.PURCHASE)
                viewModel.startPurchase()
            }
        })
        (findViewById<View>(R.id.termsService) as TextView).paintFlags =
                (findViewById<View>(R.id.termsService) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        (findViewById<View>(R.id.termsService) as TextView).setTextColor(Color.parseColor(iapOffer["offer_terms_button_text_color"]))
        findViewById<View>(R.id.termsService)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        loadWebPage(context.getString(R.string.title_terms_service_toolbar),
                                context.getString(R.string.url_terms_service_privacy_policy))
                    }
                }
        )
    }

    /**
     * Opens WebActivity with the title and URL as extras only when both are non-null; otherwise
     * nothing happens.
     */
    private fun loadWebPage(tabTitle: String?, pageUrl: String?) {
        if (tabTitle != null && pageUrl != null) {
            val intentWeb = Intent(context, WebActivity::class.java)
            intentWeb.putExtra(WebActivity.TOOLBAR_TITLE, tabTitle)
            intentWeb.putExtra(WebActivity.PAGE_URL, pageUrl)
            context.startActivity(intentWeb)
        }
    }

}

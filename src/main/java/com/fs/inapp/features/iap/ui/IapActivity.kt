/*
 * Runs the in-app purchase screen. It reads a serialized IapModel, a BFF flag and a correlation id
 * from the launching intent, gets a Dagger-injected factory and builds the view model from it. It
 * then observes two LiveData streams: the start stream decides whether to show a recovery screen,
 * open a purchase dialog or close. The purchase stream logs analytics and reports the outcome in a
 * dialog. onCreate must call setup, installListeners and start in that order, because each step
 * reads lateinit state set by the one before.
 */
package com.fs.inapp.features.iap.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import br.com.fs.core.extensions.gone

import com.fs.inapp.R
import com.fs.inapp.features.iap.di.DaggerIapComponent
import com.fs.inapp.features.iap.di.IapModule
import com.fs.inapp.features.iap.network.api.Status
import com.fs.inapp.features.iap.provider.IapModel
import com.fs.inapp.features.iap.util.IapAnalytics
import com.fs.inapp.features.iap.util.dialog.DialogHelper

import javax.inject.Inject

class IapActivity : AppCompatActivity() {

    private lateinit var packageInfo: IapModel
    private lateinit var iapOffer: HashMap<String, String>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: IapViewModel

    companion object {
        const val INTENT_MODEL = "iap_model"
        const val BFF_MODE = "BFF_MODE"
        const val CORRELATION_ID = "CORRELATION_ID"
        /**
         * These live in the companion object, so every instance shares them and each setup call
         * that finds extras overwrites them.
         */
        var isBff = false
        var correlation_id = ""

        const val IAP_CAME_FROM = "iap_came_from"
        const val FROM_BANNER = "purchase_banner"
        const val FROM_SETTINGS = "purchase_settings"

        /**
         * Name of the analytics user property: a purchase success sets it to a single space and a
         * purchase error sets it to "sim".
         */
        private const val CHECKOUT_CANCELED = "checkout_desistencia"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_iap_manual)


        // setup fills viewModel and packageInfo, installListeners needs viewModel, and start needs
        // packageInfo, so this order cannot change.
        setup()
        installListeners()
        start()
    }


    private fun setup() {

        intent.extras?.let {
            // Precondition: the intent must carry an IapModel under INTENT_MODEL, because the
            // non-null cast accepts nothing else.
            packageInfo = it.getSerializable(INTENT_MODEL) as IapModel
            isBff = it.getBoolean(BFF_MODE, false)
            // Bundle.getString falls back to "1234" only when the key is absent or mapped to null.
            correlation_id = it.getString(CORRELATION_ID, "1234")

            iapOffer = packageInfo.iapOffer
        }

        // Injection must come before the next line, which reads the lateinit viewModelFactory.
        DaggerIapComponent.builder().iapModule(IapModule(this)).build().inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[IapViewModel::class.java]
    }

    private fun installListeners() {
        // Null emissions are ignored; each state toggles the shared progress bar before acting.
        viewModel.startObs().observe(this, Observer {


            if (it != null) {
                when (it.status) {
                    Status.LOADING -> {
                        progressVisibility(true)
                    }
                    Status.SUCCESS -> {
                        progressVisibility(false)
                        // A SUCCESS with null data only hides the progress bar and leaves the
                        // screen as it is.
                        it.data?.let(::handleStartSuccess)
                    }
                    Status.ERROR -> {
                        IapAnalytics.iapAnalytics?.logEvent(
                            "StartBillingCallback",
                            "ConnectionError",
                            it.message ?: "Error on google connection"
                        )
                        progressVisibility(false)

                        // The error dialog's click does nothing, so the activity stays open after
                        // a connection error.
                        DialogHelper.show(this,
                            it.status,
                            message = it.message,
                            onClick = DialogInterface.OnClickListener { _, _ -> }
                        )
                    }
                }
            }
        })

        viewModel.purchaseLiveData.observe(this, Observer {
            if (it != null) {
                when (it.status) {
                    Status.LOADING -> {
                        progressVisibility(true)
                    }
                    Status.SUCCESS -> {

                        IapAnalytics.iapAnalytics?.logEvent(
                            "home",
                            "Purchase",
                            "Success on purchase"
                        )


                        IapAnalytics.iapAnalytics?.logUserProperty(CHECKOUT_CANCELED, " ")

                        progressVisibility(false)
                        // Tapping the success dialog's button finishes the activity.
                        DialogHelper.show(this,
                            it.status,
                            it.data,
                            it.message,
                            DialogInterface.OnClickListener { _, _ ->
                                this.finish()
                            })
                    }
                    Status.ERROR -> {
                        IapAnalytics.iapAnalytics?.logEvent(
                            "PurchaseCallback",
                            "PurchaseError",
                            it.message ?: "Error on purchase"
                        )

                        IapAnalytics.iapAnalytics?.logUserProperty(CHECKOUT_CANCELED, "sim")

                        progressVisibility(false)
                        // A message of exactly "1" skips the dialog. A null message still shows
                        // it, since null.equals("1") is false and its negation is true.
                        if (!it.message.equals("1")) {
                            DialogHelper.show(this,
                                it.status,
                                it.data,
                                it.message,
                                DialogInterface.OnClickListener { _, _ ->
                                })
                        }
                    }
                }
            }
        })
    }

    /*Start purchase*/
    private fun start() {
        viewModel.startIap(packageInfo)

    }

    private fun handleStartSuccess(iapStartModel: IapStartModel) {


        // RECOVER reshapes this screen, PURCHASE hands control to IapRemoteDialog, and HOME closes
        // the activity.
        when (iapStartModel.iapStates) {

            IapStates.RECOVER -> {

                showHeroLogo(true)

                val labelTitle = getString(R.string.text_title_recover)

                val labelButton = getString(R.string.button_title_recover)

                setTextLabel(labelTitle, labelButton)

                // Only the button label changes here; setTextLabel writes labelButton and does not
                // use labelTitle.
                setActionButtonRecovery()
            }
            IapStates.PURCHASE -> openDialog()
            IapStates.HOME -> finish()
        }
    }

    private fun loadWebPage(tabTitle: String?, pageUrl: String?) {
        // The page opens only when both the title and the URL are non-null; otherwise the call has
        // no effect.
        if (tabTitle != null && pageUrl != null) {
            val iapIntent = Intent(this, WebActivity::class.java).apply {
                putExtra(WebActivity.TOOLBAR_TITLE, tabTitle)
                putExtra(WebActivity.PAGE_URL, pageUrl)
            }
            startActivity(iapIntent)
        }
    }

    /**
     * Tapping the close image from imageCloseVisibility also calls this method, so that tap has
     * the same empty result.
     */
    override fun onBackPressed() {
        //the back button intentionally does nothing here
    }

    private fun setTextLabel(labelTitle: String, labelButton: String) {

        findViewById<Button>(R.id.btnPurchase).text = labelButton
    }


    private fun imageCloseVisibility(visibility: Boolean) {
        if (visibility) {
            this.findViewById<ImageView>(R.id.imageClose).visibility = View.VISIBLE
            this.findViewById<ImageView>(R.id.imageClose)
                .setOnClickListener { onBackPressed() }
        } else
            this.findViewById<ImageView>(R.id.imageClose).visibility = View.GONE
    }

    private fun showHeroLogo(visibility: Boolean) {

        if (visibility) {
            // INVISIBLE keeps the layout space of the trial texts while the logo takes their
            // place; the reverse branch uses GONE for the logo.
            findViewById<TextView>(R.id.tryIt).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.sevenFreeDays).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.logoHero).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tryIt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sevenFreeDays).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.logoHero).visibility = View.GONE
        }
    }

    internal fun progressVisibility(visibility: Boolean) {
        if (visibility)
            findViewById<ProgressBar>(R.id.progressIap).visibility = View.VISIBLE
        else
            findViewById<ProgressBar>(R.id.progressIap).visibility = View.GONE
    }

    private fun setActionButtonRecovery() {

        // The event is logged when the recovery action is installed, not on each tap.
        IapAnalytics.iapAnalytics?.logEvent(
            "ButtonIapClick", "Recovery",
            ("ButtonRecoveryClick")
        )

        // This replaces any earlier click listener on the purchase button with a call to
        // recoverPurchase.
        findViewById<Button>(R.id.btnPurchase).setOnClickListener {
            viewModel.recoverPurchase()
        }
    }

    private fun openDialog() {

        // iapOffer comes from the intent's IapModel in setup, so this also depends on the
        // INTENT_MODEL extra being present.
        val dialog = IapRemoteDialog(this@IapActivity, viewModel, iapOffer)

        // With both flags off, the dialog cannot be dismissed by an outside touch or the back key,
        // only by its own controls.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // The progress bar is hidden after the dialog is shown, because the SUCCESS branch that
        // led here already hid it and the dialog now owns the flow.
        findViewById<ProgressBar>(R.id.progressIap).gone()

    }


}

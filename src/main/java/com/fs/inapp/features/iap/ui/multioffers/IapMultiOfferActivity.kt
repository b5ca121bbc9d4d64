/*
 * Runs the multi-offer purchase screen. It reads a product model and a remote offers link from the
 * intent, asks IapViewModel to load the offers, and once they arrive calls startIap with the
 * product model. When that start succeeds, it opens MultiOfferDialogFragment with the loaded
 * remote offer, and purchase results come back through the view model's purchase LiveData and are
 * reported in dialogs. One progress bar is shown on each LOADING state and hidden on results.
 * setup must run before installListeners, because the observers use viewModel.
 */
package com.fs.inapp.features.iap.ui.multioffers

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ProgressBar

import br.com.fs.core.extensions.gone
import br.com.fs.core.extensions.show

import com.fs.inapp.R
import com.fs.inapp.features.iap.di.DaggerIapComponent
import com.fs.inapp.features.iap.di.IapModule
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.network.api.Status
import com.fs.inapp.features.iap.provider.IapModel
import com.fs.inapp.features.iap.ui.IapActivity
import com.fs.inapp.features.iap.ui.IapStartModel
import com.fs.inapp.features.iap.ui.IapViewModel
import com.fs.inapp.features.iap.util.dialog.DialogHelper
import com.fs.inapp.features.iap.util.dialog.PurchaseType

import javax.inject.Inject

class IapMultiOfferActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key that setup reads for the remote offers link passed to getMultiRemoteOffers.
         */
        const val JSON_LINK = "json_link"
        /**
         * A purchase error carrying this message is treated as a user cancel: purchaseStatus shows
         * no dialog and leaves the progress bar as it was.
         */
        private const val ERROR_MESSAGE_CANCEL = "1"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: IapViewModel
    private lateinit var packageInfo: IapModel
    private lateinit var remoteLink: String

    /**
     * The intent must carry extras, because packageInfo and remoteLink are lateinit and are set
     * only inside the extras block of setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iap_remote_content)
        setup()
        installListeners()
        start()
    }

    private fun setup() {
        intent.extras?.let {
            // The cast throws if the extra is missing or of another type, so the launching intent
            // must put an IapModel under this key.
            packageInfo = it.getSerializable(IapActivity.INTENT_MODEL) as IapModel
            // This writes a static on IapActivity, so the flag applies to every reader of
            // IapActivity.isBff, not only to this screen.
            IapActivity.isBff = it.getBoolean(IapActivity.BFF_MODE, false)
            remoteLink = it.getString(JSON_LINK, "")
        }
        // Injection fills viewModelFactory, which the following line needs to build the view
        // model.
        DaggerIapComponent.builder().iapModule(IapModule(this)).build().injectMultiOffer(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(IapViewModel::class.java)
    }

    private fun installListeners() {
        viewModel.startObs().observe(this, Observer { startIap(it) })
        viewModel.getMultiRemoteOffersObs().observe(this, Observer {
            // A non-null result means the offers are loaded; only then does the product start run,
            // and its outcome arrives through startObs.
            if (it != null) viewModel.startIap(packageInfo)
        })
        viewModel.getPurchaseLiveData().observe(this, Observer { purchaseStatus(it) })
    }

    private fun start() {
        viewModel.getMultiRemoteOffers(remoteLink)
    }

    private fun startIap(iapStartModel: Resource<IapStartModel>?) {
        when (iapStartModel?.status) {
            Status.SUCCESS -> {
                findViewById<ProgressBar>(R.id.progressIap).gone()
                // The dialog appears only if both the multi-offer model and its remote offer are
                // non-null; otherwise the screen stays without a dialog.
                startMultiOfferDialog(viewModel.getMultiOfferModel())
            }
            Status.ERROR -> {
                findViewById<ProgressBar>(R.id.progressIap).gone()
                DialogHelper.show(
                    this, iapStartModel.status, null,
                    iapStartModel.message,
                    DialogInterface.OnClickListener { _, _ ->
                        // Do nothing but close the dialog
                    })
            }
            Status.LOADING -> {
                findViewById<ProgressBar>(R.id.progressIap).show()
            }
            else -> {}
        }
    }

    private fun purchaseStatus(purchaseType: Resource<PurchaseType>?) {
        when (purchaseType?.status) {
            Status.SUCCESS -> {
                findViewById<ProgressBar>(R.id.progressIap).gone()
                // Closing the success dialog finishes the activity, which ends the flow.
                DialogHelper.show(
                    this, purchaseType.status, purchaseType.data,
                    purchaseType.message, DialogInterface.OnClickListener { _, _ ->
                        finish()
                    })
            }
            Status.ERROR -> if (purchaseType.message != ERROR_MESSAGE_CANCEL) {
                findViewById<ProgressBar>(R.id.progressIap).gone()
                DialogHelper.show(
                    this, purchaseType.status, purchaseType.data,
                    purchaseType.message, DialogInterface.OnClickListener { _, _ ->
                        // Do nothing but close the dialog
                    })
            }
            Status.LOADING -> {
                findViewById<ProgressBar>(R.id.progressIap).show()
            }
            else -> {}
        }

    }

    private fun startMultiOfferDialog(multiOffer: MultiOfferModel?) {
        multiOffer?.let { multiOfferModel ->
            multiOfferModel.remote?.let {
                MultiOfferDialogFragment.showDialog(
                    supportFragmentManager, it
                )
            }
        }
    }

    override fun onBackPressed() {
        // For the TRY_INAPP plan, back is ignored, so the back key alone cannot leave this screen.
        if (packageInfo.planName == "TRY_INAPP") { return } else super.onBackPressed()
    }
}

/*
 * Starts a remote in-app offer: onCreate shows a spinner and reads an IapModel and a BFF flag from
 * the intent extras. It then injects a view-model factory with Dagger and starts the flow through
 * IapViewModel. Two LiveData streams drive the screen. A start success opens a non-cancelable
 * IapRemoteDialog built from the offer map, and a start error shows an error dialog. A purchase
 * success logs analytics and shows a dialog whose button closes the activity; a purchase error
 * shows a dialog unless its message is "1".
 */
package com.fs.inapp.features.iap.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.widget.ProgressBar

import br.com.fs.core.extensions.gone
import br.com.fs.core.extensions.show

import com.fs.inapp.R
import com.fs.inapp.features.iap.di.DaggerIapComponent
import com.fs.inapp.features.iap.di.IapModule
import com.fs.inapp.features.iap.network.api.Status
import com.fs.inapp.features.iap.provider.IapModel
import com.fs.inapp.features.iap.util.IapAnalytics
import com.fs.inapp.features.iap.util.dialog.DialogHelper

import javax.inject.Inject

class IapRemoteActivity : AppCompatActivity() {

    /**
     * Set by injectRemote in onCreate, so it must run before the ViewModelProviders call reads it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: IapViewModel
    private lateinit var packageInfo: IapModel
    /**
     * Taken from packageInfo and handed unchanged to IapRemoteDialog, which builds its content
     * from it.
     */
    private lateinit var iapOffer: HashMap<String, String>

    companion object {
        private const val SUCCESS_BUY_IAP = "success_buy_iap"
        const val PURCHASE = "Purchase"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.iap_remote_content)
        val progressBar: ProgressBar = findViewById(R.id.progressIap)
        progressBar.show()
        if (intent.extras != null) {
            // The launching intent must carry extras holding this model, since initializeUi reads
            // packageInfo and openDialog reads iapOffer unconditionally.
            packageInfo = intent.extras!!.getSerializable(IapActivity.INTENT_MODEL) as IapModel
            // Sets the static IapActivity.isBff flag from "BFF_MODE", defaulting to false.
            IapActivity.isBff = intent.extras!!.getBoolean(IapActivity.BFF_MODE, false)
            iapOffer = packageInfo.iapOffer
        }
        DaggerIapComponent.builder()
                .iapModule(IapModule(this))
                .build()
                .injectRemote(this)
        // The view model is scoped to this activity, and the same instance is passed to the
        // dialog, so purchases started there report back to the observer below.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(IapViewModel::class.java)
        initializeUi()
    }

    private fun initializeUi() {
        viewModel.startIap(packageInfo)
        // Observing after startIap still works, because LiveData hands an observer its latest
        // value once it becomes active.
        viewModel.startObs().observe(this, Observer { response ->
            when (response?.status) {
                Status.SUCCESS -> openDialog()
                Status.ERROR ->  {
                    DialogHelper.show(this, response.status, null, response.message, DialogInterface.OnClickListener { _, _ -> })
                }
                else -> {}
            }
        })

        viewModel.getPurchaseLiveData().observe(this, Observer { response ->
            when (response?.status) {
                Status.SUCCESS -> {
                    IapAnalytics.iapAnalytics?.logEvent(SUCCESS_BUY_IAP, PURCHASE, PURCHASE)
                    // Confirming the success dialog finishes the activity, ending the offer flow.
                    DialogHelper.show(this, response.status, response.data,
                            response.message, DialogInterface.OnClickListener { _, _ ->
                            finish()
                    })
                }
                Status.ERROR ->  {
                    // An error whose message equals "1" is dropped with no dialog shown; every
                    // other error message is shown with a listener that does nothing.
                    if (!response.message.equals("1")) {
                        val negativeListener = DialogInterface.OnClickListener { _, _ ->
                        }
                        DialogHelper.show(this, response.status, response.data, response.message, negativeListener)
                    }
                }
                else -> {}
            }
        })
    }

    private fun openDialog() {
        // Outside-touch and back dismissal are both disabled, so the dialog stays up until the
        // activity finishes.
        val iapRemoteDialog = IapRemoteDialog(this, viewModel, iapOffer)
        iapRemoteDialog.setCanceledOnTouchOutside(false)
        iapRemoteDialog.setCancelable(false)
        iapRemoteDialog.show()
        // The spinner is hidden only after the dialog is shown, so it covers the whole wait for
        // the start result.
        val progressBar: ProgressBar = findViewById(R.id.progressIap)
        progressBar.gone()
    }

    override fun onBackPressed() {
        // Back navigation is ignored for the "inapp" plan
        if (packageInfo.planName.equals("inapp")) {}
        else super.onBackPressed()
    }
}

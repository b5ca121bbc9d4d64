/*
 * Holds one process-wide provider that init creates, and init also saves carrier and product
 * through the presenter. When the device is online, startNoConnection calls the callback at once.
 * Otherwise it opens NoConnectionActivity with that callback.
 */
package br.com.fs.fsuicomponents.base

import android.content.Context
import br.com.fs.fsuicomponents.feature.noconnection.IValidateInternetCallback
import br.com.fs.fsuicomponents.feature.noconnection.NoConnectionActivity
import br.com.fs.fsuicomponents.util.error.ErrorHelperNoConnection

class NoConnectionProvider(val context: Context, val carrier: String, val product : String) {

    companion object {

        private var provider: NoConnectionProvider? = null
        private val presenter: NoConnectionProviderPresenterImpl = NoConnectionProviderPresenterImpl()

        fun init(context: Context, carrier: String, product: String) {
            // Later init calls are ignored, so the first carrier and product stay saved.
            if (provider == null) {
                provider = NoConnectionProvider(context, carrier, product)
                presenter.onCreate(context, carrier, product)
            }
        }

        fun get(): NoConnectionProvider {
            // Throws if init has not run yet.
            return provider!!
        }

    }

    fun startNoConnection(context: Context, callback: IValidateInternetCallback) {
        if (ErrorHelperNoConnection.isOnline(context)){
            callback.onSuccessConnection()
        } else {
            NoConnectionActivity.starter(context, callback)
        }
    }
}

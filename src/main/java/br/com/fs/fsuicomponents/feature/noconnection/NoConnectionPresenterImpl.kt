/*
 * Coordinates the offline screen. On create, it reads carrier and product from the repository to
 * theme the view, then builds the views. A retry tap passes through the view back to
 * verifyConnection, which reports the online check through the callback.
 */
package br.com.fs.fsuicomponents.feature.noconnection

import android.content.Context

import br.com.fs.fsuicomponents.base.NoConnectionRepository
import br.com.fs.fsuicomponents.util.error.ErrorHelperNoConnection

class NoConnectionPresenterImpl constructor(internal val context: Context,
                                            internal val view: NoConnection,
                                            internal val callback: IValidateInternetCallback) : NoConnectionPresenter {

    val noConnectionRepository = NoConnectionRepository()

    override fun onCreate() {
        // Carrier goes first and product second, which matches the order of the factory's key
        // pair.
        view.configureTheme(noConnectionRepository.getCarrier(context), noConnectionRepository.getProduct(context))
        view.configureViews()
    }

    override fun verifyConnection() {
        // The check runs at tap time, so each retry sees the current connectivity state.
        if (ErrorHelperNoConnection.isOnline(context)) {
            callback.onSuccessConnection()
        } else {
            callback.onErrorConnection()
        }
    }

    override fun onClickRetry() {
        view.onClickRetry()
    }
}

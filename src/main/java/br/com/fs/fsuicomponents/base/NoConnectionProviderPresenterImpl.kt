/*
 * Implements the presenter by saving carrier and product to a repository it creates itself on
 * construction.
 */
package br.com.fs.fsuicomponents.base

import android.content.Context

class NoConnectionProviderPresenterImpl : NoConnectionProviderPresenter {

    val repository: NoConnectionRepository

    init {
        repository = NoConnectionRepository()
    }

    override fun onCreate(context: Context, carrier: String, product: String) {
       repository.save(context, carrier, product)
    }

}

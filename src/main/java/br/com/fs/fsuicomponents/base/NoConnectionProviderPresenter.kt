/*
 * Receives carrier and product once the no-connection provider is created.
 */
package br.com.fs.fsuicomponents.base

import android.content.Context

interface NoConnectionProviderPresenter {

    fun onCreate(context: Context, carrier: String,  product: String)
}

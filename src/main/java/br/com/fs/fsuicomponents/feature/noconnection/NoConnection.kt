/*
 * View contract the presenter drives: theme and layout first, then views, then retry handling.
 */
package br.com.fs.fsuicomponents.feature.noconnection

interface NoConnection {

    fun configureViews()
    fun configureTheme(carrier: String, product: String)
    fun onClickRetry()
}

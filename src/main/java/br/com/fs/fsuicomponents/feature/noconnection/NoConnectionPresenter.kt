/*
 * Presenter contract: startup setup, a connectivity check, and routing of the retry tap.
 */
package br.com.fs.fsuicomponents.feature.noconnection

interface NoConnectionPresenter {

    fun onCreate()
    fun verifyConnection()
    fun onClickRetry()
}

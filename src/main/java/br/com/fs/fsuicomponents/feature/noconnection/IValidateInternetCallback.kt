/*
 * Reports the outcome of a connectivity retry: online, or still offline.
 */
package br.com.fs.fsuicomponents.feature.noconnection

interface IValidateInternetCallback {
    fun onSuccessConnection()
    fun onErrorConnection()
}

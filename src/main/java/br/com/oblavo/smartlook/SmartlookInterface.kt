/*
 * Single-method contract that takes an API key to start Smartlook.
 */
package br.com.oblavo.smartlook

interface SmartlookInterface {
    fun startSmartlook(smartlookApiKey: String)
}

/*
 * Implements SmartlookInterface with a startSmartlook that ignores its key and does nothing.
 */
package br.com.oblavo.smartlook

class SmartlookImpl : SmartlookInterface {

    override fun startSmartlook(smartlookApiKey: String) {
    }
}

/*
 * Mutable holder for a BFF NPS result: code, error, response and state.
 */
package br.com.fs.nps.bff

class NPSResult {
    var code: Int = 0
    var throwable: Throwable? = null
    var npsResponse: String? = ""
    var state: String = ""
}

/*
 * Mutable holder for a license lookup's status, HTTP code, returned data or thrown error.
 */
package br.com.oblavo.bff.getLincenseInfo.api

import br.com.oblavo.rest.response.fs.LicenseResponseData

class GetLicenseResult {
    var status : String = ""
    var code : Int=0
    var licenseResponse : LicenseResponseData? =null
    var throwable : Throwable? = null
}

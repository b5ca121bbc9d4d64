/*
 * Response envelope that extends FsResponse with a nullable LicenseResponseData payload.
 */
package br.com.oblavo.rest.response.fs

import br.com.oblavo.rest.response.FsResponse

class LicenseResponse : FsResponse() {
    var data: LicenseResponseData? = null

}

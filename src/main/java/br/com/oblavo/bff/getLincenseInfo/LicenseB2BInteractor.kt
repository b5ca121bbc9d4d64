/*
 * Declares the license operations offered to callers: read, delete, update, consume and share.
 * Each one takes a request and returns LiveData, so callers observe it to receive the outcome
 * instead of waiting for a return value.
 */
package br.com.oblavo.bff.getLincenseInfo

import android.arch.lifecycle.LiveData

import br.com.oblavo.mvp.presenter.LicenseManagerRequest
import br.com.oblavo.rest.request.LicenseShareRequest
import br.com.oblavo.rest.response.FsResponse
import br.com.oblavo.rest.response.fs.CreateLicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponseData

interface LicenseB2BInteractor {

    fun getLicenseInfo(request: LicenseManagerRequest): LiveData<LicenseResponseData>

    fun deleteLicense(request: LicenseManagerRequest): LiveData<LicenseResponse>

    fun updateLicense(request: LicenseManagerRequest): LiveData<LicenseResponse>

    fun consumeLicense(request: LicenseManagerRequest): LiveData<CreateLicenseResponse>

    fun shareLicense(request: LicenseShareRequest): LiveData<FsResponse>
}

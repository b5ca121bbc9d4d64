/*
 * Implements the license operations by passing each request straight to a LicenseRepository and
 * returning its LiveData unchanged. It adds no mapping, caching or error handling of its own.
 */
package br.com.oblavo.bff.getLincenseInfo

import android.arch.lifecycle.LiveData

import br.com.oblavo.mvp.presenter.LicenseManagerRequest
import br.com.oblavo.rest.request.LicenseShareRequest
import br.com.oblavo.rest.response.FsResponse
import br.com.oblavo.rest.response.fs.CreateLicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponseData

class LicenseB2BInteractorImpl : LicenseB2BInteractor {

    /**
     * Each interactor builds its own repository, and with it its own API client from
     * RetrofitBuilder. There is no way to pass in a different repository.
     */
    private val repository = LicenseRepository()

    override fun getLicenseInfo(request: LicenseManagerRequest): LiveData<LicenseResponseData> =
        repository.getLicense(request)

    override fun deleteLicense(request: LicenseManagerRequest): LiveData<LicenseResponse> =
        repository.deleteLicense(request)

    override fun updateLicense(request: LicenseManagerRequest): LiveData<LicenseResponse> =
        repository.updateLicense(request)

    override fun consumeLicense(request: LicenseManagerRequest): LiveData<CreateLicenseResponse> =
        repository.consumeLicense(request)

    override fun shareLicense(request: LicenseShareRequest): LiveData<FsResponse> =
        repository.shareLicense(request)

}

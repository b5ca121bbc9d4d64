/*
 * Contract for fetching package information, delivered asynchronously through LiveData.
 */
package br.com.oblavo.bff.getPackageInfo

import android.arch.lifecycle.LiveData

import br.com.oblavo.bff.getPackageInfo.api.GetPackageBFFResult
import br.com.oblavo.rest.request.PackageRequest

interface PackageInfoInteractor {

    fun getPackageInfo(request : PackageRequest) : LiveData<GetPackageBFFResult>
}

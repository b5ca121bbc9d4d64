/*
 * Interactor that hands package requests straight to PackageInfoRepository without changing the
 * request or the result.
 */
package br.com.oblavo.bff.getPackageInfo

import android.arch.lifecycle.LiveData

import br.com.oblavo.bff.getPackageInfo.api.GetPackageBFFResult
import br.com.oblavo.rest.request.PackageRequest

class PackageInfoInteractorImpl : PackageInfoInteractor{

    /**
     * Each interactor builds its own repository, and with it its own Retrofit API proxy.
     */
    private val repository : PackageInfoRepository = PackageInfoRepository()
    override fun getPackageInfo(request: PackageRequest): LiveData<GetPackageBFFResult> {

       return  repository.getPackageInfoData(request)

    }

}

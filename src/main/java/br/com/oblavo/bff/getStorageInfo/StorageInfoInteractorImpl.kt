/*
 * Implements StorageInfoInteractor by passing each request to the one StorageInfoRepository
 * created with this instance. The LiveData it returns comes straight from that repository.
 */
package br.com.oblavo.bff.getStorageInfo

import android.arch.lifecycle.LiveData
import br.com.oblavo.bff.getStorageInfo.api.GetStorageInfoResult
import br.com.oblavo.bff.getStorageInfo.api.StorageInfoRepository
import br.com.oblavo.mvp.presenter.CloudStorageRequest

class StorageInfoInteractorImpl : StorageInfoInteractor {

    val repository = StorageInfoRepository()

    override fun getStorageInfo(request: CloudStorageRequest): LiveData<GetStorageInfoResult> {
        return repository.getStorageInfo(request)
    }
}

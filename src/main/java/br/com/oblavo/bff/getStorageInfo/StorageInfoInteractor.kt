/*
 * Contract for asking for storage information with a CloudStorageRequest, answered asynchronously
 * through a LiveData of GetStorageInfoResult.
 */
package br.com.oblavo.bff.getStorageInfo

import android.arch.lifecycle.LiveData
import br.com.oblavo.bff.getStorageInfo.api.GetStorageInfoResult
import br.com.oblavo.mvp.presenter.CloudStorageRequest

interface StorageInfoInteractor {

    fun getStorageInfo(request: CloudStorageRequest): LiveData<GetStorageInfoResult>
}

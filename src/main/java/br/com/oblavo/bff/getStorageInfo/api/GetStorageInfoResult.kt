/*
 * Mutable outcome of one storage request, filled in by the repository's callbacks.
 */
package br.com.oblavo.bff.getStorageInfo.api

import br.com.oblavo.bff.getStorageInfo.StorageInfo

class GetStorageInfoResult {
    var state: String = ""
    var code: Int = 0
    var packageResponse: StorageInfo? = null
    var throwable: Throwable? = null
}

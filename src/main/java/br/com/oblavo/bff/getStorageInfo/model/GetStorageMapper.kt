/*
 * Converts StorageInfo into StorageData by parsing free and total as longs. If either string is
 * not a whole decimal number, toLong throws NumberFormatException.
 */
package br.com.oblavo.bff.getStorageInfo.model

import br.com.oblavo.bff.getStorageInfo.StorageInfo
import br.com.oblavo.rest.response.fs.StorageData

class GetStorageMapper {
    companion object {

        fun mapper(storageInfo: StorageInfo): StorageData {
            var storageData = StorageData()
            storageData.free = storageInfo.free.toLong()
            storageData.quota = storageInfo.total.toLong()

            return storageData
        }
    }
}

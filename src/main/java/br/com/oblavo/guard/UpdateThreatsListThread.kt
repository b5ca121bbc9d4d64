/*
 * Adds one threat to the cached VIRUS_LIST on a background thread.
 */
package br.com.oblavo.guard

import br.com.fs.guard.model.Threat
import br.com.oblavo.cache.AppCache
import br.com.oblavo.utils.DuplicateFilterArrayList

class UpdateThreatsListThread(private val threat: Threat) : Thread() {

    override fun run() {
        val cache = AppCache.getInstance()
        if (!cache.isDestroyed) {
            // Reading, merging and writing happen under a lock on the class object, so two threads
            // started close together cannot overwrite each other's additions. A destroyed cache is
            // left untouched.
            synchronized(UpdateThreatsListThread::class.java) {
                // If the entry is missing or is not a List, the new list holds only this threat.
                val list = cache[AppCache.AppCacheName.VIRUS_LIST] as? List<Threat>
                val mergeList = DuplicateFilterArrayList<Threat>()
                list?.toList()?.map { mergeList.add(it) }
                mergeList.add(threat)
                cache.put(AppCache.AppCacheName.VIRUS_LIST, mergeList)
            }
        }
    }
}

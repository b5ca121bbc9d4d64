/*
 * Saves the tutorial model in ApiCache under one fixed key.
 */
package br.com.oblavo.ui.dialogs.tutorial.repository

import br.com.fs.core.cache.ApiCache
import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel

class TutorialRepository(
        private val apiCache: ApiCache<*>
) {
    companion object {
        /**
         * Every save of the tutorial model uses this same cache key.
         */
        const val UNDERSTOOD = "UNDERSTOOD"
    }

    fun saveUnderstood(tutorialModel: TutorialModel) {
        apiCache.put(UNDERSTOOD, tutorialModel)
    }
}

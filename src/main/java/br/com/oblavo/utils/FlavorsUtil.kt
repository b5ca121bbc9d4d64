/*
 * Reports the build flavor from BuildConfig and keeps one correlation id per process, read from or
 * saved to an ApiCache. generateCorrelationId must run before getCorrelationId has to create an
 * id, since apiCache is lateinit and would throw otherwise.
 */
package br.com.oblavo.utils

import br.com.fs.core.cache.ApiCache
import br.com.oblavo.BuildConfig
import java.util.Random

class FlavorsUtil {
    companion object {
        private lateinit var apiCache: ApiCache<*>
        private var correlationId: String? = null

        fun isHero() = BuildConfig.FLAVOR == "hero"

        fun isVivoB2B() = BuildConfig.FLAVOR == "vivob2b"
        
      	fun isVivo() = BuildConfig.FLAVOR == "vivo"

        fun isTim() = BuildConfig.FLAVOR == "tim"

        fun isOi() = BuildConfig.FLAVOR == "oi"


        fun generateCorrelationId(apiCache: ApiCache<*>) {
            this.apiCache = apiCache
            val correlationIdBkp = this.apiCache.get(ApiCache.CORRELATION_ID, String::class.java)
            if (correlationIdBkp != null) correlationId = correlationIdBkp as String
        }

        fun getCorrelationId(): String {
            if (correlationId == null) {
                // Two random longs joined as decimal text, so the id can contain minus signs; it
                // is cached so a later generateCorrelationId reads the same id back.
                correlationId = "" + Random().nextLong() + Random().nextLong()
                apiCache.put(ApiCache.CORRELATION_ID, correlationId)
            }

            return correlationId!!
        }

        fun getRequesterName() = "appunico-vivo-android"

        fun isBff() = BuildConfig.IS_BFF
    }
}

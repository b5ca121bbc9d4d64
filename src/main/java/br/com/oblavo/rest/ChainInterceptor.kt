/*
 * OkHttp interceptor that copies each outgoing request, adds a JSON content type, a fixed brand, a
 * BFF flag, and a requester name and correlation ID taken from FlavorsUtil, then passes it on.
 */
package br.com.oblavo.rest

import br.com.oblavo.utils.FlavorsUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ChainInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // newBuilder keeps the original URL, method and body, and addHeader appends instead of
        // replacing, so a name already present is sent twice.
        val request = original.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-FS-Brand-Name", "vivo")
                .addHeader("X-FS-Requester-Name", FlavorsUtil.getRequesterName())
                .addHeader("X-FS-Correlation-ID", FlavorsUtil.getCorrelationId())
                .addHeader("X-FS-Is-BFF", "true")
                .build()
        return chain.proceed(request)
    }
}

/*
 * Adds JSON content type, client name, carrier, client credentials, a correlation ID and the BFF
 * flag to every outgoing OkHttp request before passing it down the chain. The values are read from
 * LoginServiceLocator and LoginIdentity on each request, so a config change applies from the next
 * call on.
 */
package br.com.fs.fslogin.rest

import br.com.fs.fslogin.login.auth.LoginServiceLocator
import br.com.fs.fslogin.utils.identity.LoginIdentity
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a header the request already carries, such as
        // Content-Type, is sent twice.
        val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-FS-Requester-Name", LoginIdentity.getClientName())
                .addHeader("X-FS-Brand-Name", LoginServiceLocator.getLoginService().config.carrier)
                .addHeader("client_id", LoginServiceLocator.getLoginService().config.clientId)
                .addHeader("client_secret", LoginServiceLocator.getLoginService().config.clientSecret)
                .addHeader("X-FS-Correlation-ID", LoginServiceLocator.getLoginService().correlationId)
                .addHeader("X-FS-Is-BFF", LoginIdentity.isBffEnabled().toString())
                .build()
        return chain.proceed(request)
    }
}

package br.com.fs.guard.utils

import br.com.fs.core.utils.Logger

import java.net.MalformedURLException
import java.net.URL

/**
 * Helper to simplify notify call
 */
fun Any.notify() {
    (this as java.lang.Object).notify()
}

/**
 * Helper to simplify getting the simpleName from an object T
 */
inline fun <reified T : Any> T.simpleName(): String = T::class.java.simpleName

/**
 * Runs the block with the receiver only when it is not null
 */
fun <T, R> T?.withLet(block: (T) -> R?): R? {
    // The result is also null when block returns null, so callers cannot tell that case from a
    // null receiver.
    return if (this != null) block(this) else null
}

fun String?.domain(): String {
    if (this.isNullOrEmpty())
        return ""

    var domain = ""

    try {
        val url = URL(this)
        domain = StringBuilder().apply {
            append(url.protocol)
            append("://")
            append(url.host)
            if (url.port > 0) append(":${url.port}")
        }.toString()

    } catch (e: MalformedURLException) {
        Logger.error(simpleName(), "Invalid URL", e)
    }

    return domain
}

package br.com.fs.guard.handler

import android.content.Context

import br.com.fs.guard.model.WebFilter
import br.com.fs.core.utils.Logger
import br.com.fs.guard.utils.domain

import com.dorrarex.components.urlchecker.UrlInfo
import com.dorrarex.components.urlfilter.UrlFilterHandler

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

class WebFilterHandler(private val context: Context?, private val webFilter: WebFilter?) :
    UrlFilterHandler {

    private val TAG = WebFilterHandler::class.java.simpleName

    /**
     * Returns null when webFilter is null or reading the template fails. Otherwise it returns the
     * template with placeholders filled from webFilter.
     */
    override fun getBlockPageData(rawUrl: String?, urlInfo: UrlInfo?): InputStream? {
        var baos: ByteArrayOutputStream? = null
        var reader: BufferedReader? = null

        try {
            webFilter?.let { filter ->
                baos = ByteArrayOutputStream()

                reader = InputStreamReader(rawPage(), Charset.defaultCharset()).buffered()
                reader?.forEachLine {
                    var line = it

                    // when takes only the first match, so a line holding several placeholders gets
                    // only the earliest one in this order replaced.
                    when {
                        line.contains("{BLOCK_PAGE_TITLE}") ->
                            line = line.replace(
                                "\${BLOCK_PAGE_TITLE}",
                                filter.pageTitle
                            )

                        line.contains("{BLOCK_PAGE_HEADER}") ->
                            line = line.replace(
                                "\${BLOCK_PAGE_HEADER}",
                                filter.pageHeader
                            )

                        line.contains("{BLOCK_PAGE_TEXT}") ->
                            line = line.replace(
                                "\${BLOCK_PAGE_TEXT}",
                                filter.pageText.format(rawUrl.domain())
                            )

                        line.contains("{BLOCK_PAGE_URL}") ->
                            line = line.replace("\${BLOCK_PAGE_URL}", rawUrl.domain())

                        line.contains("{BLOCK_PAGE_ADD_EXCLUSION}") ->
                            line = line.replace(
                                "\${BLOCK_PAGE_ADD_EXCLUSION}",
                                filter.pageAddExclusion
                            )
                    }

                    // forEachLine strips the terminator, so each line gets its own back.
                    baos?.write((line + "\n").toByteArray(Charset.defaultCharset()))
                }

                return ByteArrayInputStream(baos?.toByteArray())
            }
        } catch (e: IOException) {
            Logger.error(TAG, "IOException", e)
        } finally {
            // Runs even after the early return, so both streams are closed; a failed close is
            // logged, not rethrown.
            try {
                baos?.close()
                reader?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "Error closing resources: ", e)
            }
        }

        return null
    }

    private fun rawPage(): InputStream? =
        webFilter?.let { filter -> context?.resources?.openRawResource(filter.page) }
}

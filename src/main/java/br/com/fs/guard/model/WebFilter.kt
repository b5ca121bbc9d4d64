/*
 * Holds a page's texts; invoke runs a block with the instance as receiver, as in filter { }.
 */
package br.com.fs.guard.model

data class WebFilter(
    val page: Int = -1,
    val pageTitle: String = "",
    val pageHeader: String = "",
    val pageText: String = "",
    val pageAddExclusion: String = ""
) {
    inline operator fun  invoke(f: WebFilter.() -> Unit) {
        f.invoke(this)
    }
}

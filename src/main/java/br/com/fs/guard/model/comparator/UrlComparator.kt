/*
 * Orders exclusion URLs by their lowercased text, so case is ignored; a null url throws
 * NullPointerException.
 */
package br.com.fs.guard.model.comparator

import br.com.fs.guard.model.ExclusionUrl

class UrlComparator : Comparator<ExclusionUrl> {
    override fun compare(url1: ExclusionUrl, url2: ExclusionUrl): Int = url1.url!!.toLowerCase().compareTo(url2.url!!.toLowerCase())
}

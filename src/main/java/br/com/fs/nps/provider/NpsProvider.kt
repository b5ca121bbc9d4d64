/*
 * Passes the given analytics object to NpsAnalytics.getInstance and discards what it returns.
 */
package br.com.fs.nps.provider

import br.com.fs.fsanalytics.FsAnalytics
import br.com.fs.nps.util.NpsAnalytics

object NpsProvider {

    fun initNpsAnalytics(fsAnalytics: FsAnalytics) {
        NpsAnalytics.getInstance(fsAnalytics)
    }

}

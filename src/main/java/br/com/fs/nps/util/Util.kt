/*
 * Builds request identifiers: a fixed requester name, and a correlation id that joins a random
 * long with that name's hash.
 */
package br.com.fs.nps.util

import java.util.Random

class Util {
    companion object {
        val requesterName: String
            get() {
                val commonName = "APP-UNICO-ANDROID"

                val prefix = ""
                return (prefix.toUpperCase() + " " + commonName)
            }

        val correlationId: String
            get() = "" + Random().nextLong() + requesterName.hashCode()
    }
}

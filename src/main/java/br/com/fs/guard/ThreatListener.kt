/*
 * A single-method callback that hands a Threat object to a consumer.
 */
package br.com.fs.guard

import br.com.fs.guard.model.Threat

interface ThreatListener {
    fun computateThreat(threat: Threat)
}

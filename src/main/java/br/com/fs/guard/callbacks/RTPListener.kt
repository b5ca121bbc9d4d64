/*
 * A callback for threats reported as malicious or suspicious; the threat argument is nullable.
 */
package br.com.fs.guard.callbacks

import br.com.fs.guard.model.Threat

interface RTPListener {
    fun onMaliciousOrSuspiciousThreatFound(suspiciousFile: Threat?)
}

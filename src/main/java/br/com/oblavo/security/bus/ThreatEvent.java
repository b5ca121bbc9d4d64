/*
 * Event pairing an int type with a Threat, whose reference is kept as given and returned
 * unchanged.
 */
package br.com.oblavo.security.bus;

import br.com.oblavo.ui.models.Threat;

public final class ThreatEvent extends FsSecurityEvent {
    private Threat threat;
    public ThreatEvent(int type, Threat threat) {
        super(type);
        this.threat = threat;
    }

    public Threat getThreat() {
        return threat;
    }
}

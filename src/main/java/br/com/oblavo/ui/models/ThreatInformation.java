/*
 * Mutable pair of a threat title and its descriptive text, both null until set.
 */
package br.com.oblavo.ui.models;

public final class ThreatInformation {
    private String threatTitle;
    private String threatInfo;

    public String getThreatTitle() {
        return threatTitle;
    }

    public void setThreatTitle(final String threatTitle) {
        this.threatTitle = threatTitle;
    }

    public String getThreatInfo() {
        return threatInfo;
    }

    public void setThreatInfo(final String threatInfo) {
        this.threatInfo = threatInfo;
    }
}

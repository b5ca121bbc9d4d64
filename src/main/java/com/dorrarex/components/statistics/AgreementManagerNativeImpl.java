package com.dorrarex.components.statistics;

import norsavia.core.AgreementHost;
import norsavia.core.StoredEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java body of the engine's agreement channel: tells the cloud that an agreement (its name and
 * version) was accepted or declined.
 */
public final class AgreementManagerNativeImpl {
    private final AgreementHost host;

    public AgreementManagerNativeImpl(AgreementHost host) {
        this.host = host;
    }

    /** True once the cloud has taken the event. */
    public boolean send(StoredEvent event) {
        try {
            JSONObject report = new JSONObject();
            report.put("agreement", event.agent);
            report.put("version", event.version);
            report.put("accepted", event.accepted);
            report.put("format", event.formatVersion);
            return StatisticsUploader.post("agreement", report);
        } catch (JSONException e) {
            return false;
        }
    }
}

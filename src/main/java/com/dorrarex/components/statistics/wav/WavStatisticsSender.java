package com.dorrarex.components.statistics.wav;

import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web access (WAV) statistics: a visited URL that matched a rule, came from a known browser or was
 * excluded, with the OS version, the host's address and the reporting app.
 */
public final class WavStatisticsSender {

    private WavStatisticsSender() {
    }

    public static boolean sendRuleMatchStatistics(String osVersion, String url, byte[] hostAddress, String appSourceDir, long handle) {
        return send("rule_match", osVersion, url, hostAddress, appSourceDir);
    }

    public static boolean sendKnownBrowserStatistics(String osVersion, String url, byte[] hostAddress, String appSourceDir, long handle) {
        return send("known_browser", osVersion, url, hostAddress, appSourceDir);
    }

    public static boolean sendExcludedStatistics(String osVersion, String url, byte[] hostAddress, String appSourceDir, long handle) {
        return send("excluded", osVersion, url, hostAddress, appSourceDir);
    }

    static boolean send(String event, String osVersion, String url, byte[] hostAddress, String appSourceDir) {
        try {
            JSONObject report = new JSONObject();
            report.put("event", event);
            report.put("os", osVersion);
            report.put("url", url);
            report.put("address", StatisticsUploader.hex(hostAddress));
            report.put("app", appSourceDir);
            return StatisticsUploader.post("wav", report);
        } catch (JSONException e) {
            return false;
        }
    }
}

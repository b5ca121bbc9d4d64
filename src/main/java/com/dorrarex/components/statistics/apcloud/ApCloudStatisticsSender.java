package com.dorrarex.components.statistics.apcloud;

import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud URL check (APCLOUD) statistics: a URL the cloud found safe, with the OS version, the
 * host's address and the reporting app.
 */
public final class ApCloudStatisticsSender {

    private ApCloudStatisticsSender() {
    }

    public static boolean send(String osVersion, String url, byte[] hostAddress, String appSourceDir, long handle) {
        try {
            JSONObject report = new JSONObject();
            report.put("os", osVersion);
            report.put("url", url);
            report.put("address", StatisticsUploader.hex(hostAddress));
            report.put("app", appSourceDir);
            return StatisticsUploader.post("apcloud", report);
        } catch (JSONException e) {
            return false;
        }
    }
}

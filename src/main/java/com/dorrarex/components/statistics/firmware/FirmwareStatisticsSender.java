package com.dorrarex.components.statistics.firmware;

import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Sends the firmware statistics.
 */
public final class FirmwareStatisticsSender {

    private FirmwareStatisticsSender() {
    }

    public static boolean send(FirmwareStatistic statistic, long handle) {
        try {
            JSONObject report = new JSONObject();
            report.put("rooted", statistic.mIsRooted);
            report.put("device", text(statistic.mDeviceName));
            report.put("display", text(statistic.mDisplay));
            report.put("fingerprint", text(statistic.mFingerprint));
            report.put("id", text(statistic.mId));
            report.put("manufacturer", text(statistic.mManufacturer));
            report.put("model", text(statistic.mModel));
            report.put("product", text(statistic.mProduct));
            report.put("type", text(statistic.mType));
            report.put("codename", text(statistic.mCodename));
            report.put("incremental", text(statistic.mIncremental));
            report.put("release", text(statistic.mRelease));
            report.put("thirdSources", statistic.thirdSources == null ? JSONObject.NULL : statistic.thirdSources);
            report.put("verifyApps", statistic.verifyapps == null ? JSONObject.NULL : statistic.verifyapps);
            report.put("verifyAppsNew", statistic.verifyappsNew == null ? JSONObject.NULL : statistic.verifyappsNew);
            report.put("verifyAppsAdb", statistic.verifyappsAdb == null ? JSONObject.NULL : statistic.verifyappsAdb);
            return StatisticsUploader.post("firmware", report);
        } catch (JSONException e) {
            return false;
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, Charset.forName("UTF-8"));
    }
}

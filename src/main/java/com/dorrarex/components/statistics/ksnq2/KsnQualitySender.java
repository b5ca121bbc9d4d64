package com.dorrarex.components.statistics.ksnq2;

import android.os.Build;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud connection quality (KSNQ 2) statistics, sent once per interval on a connected network.
 */
public final class KsnQualitySender {

    /** Sends one quality report while the statistics kind is enabled; true once it is taken. */
    public boolean sendKsnQ2Statistics(long handle) {
        if (!StatisticsManager.getInstance().isStatisticsEnabled(handle, StatisticsType.KSNQ_2)) {
            return false;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("time", System.currentTimeMillis());
            report.put("os", Build.VERSION.RELEASE);
            return StatisticsUploader.post("ksnq2", report);
        } catch (JSONException e) {
            return false;
        }
    }
}

package com.dorrarex.components.statistics.overlap;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlap statistics: an app's window drawn over another app (the overlapping app and the one
 * under it, their hashes, the window and screen sizes).
 */
public final class OverlapStatisticsSender {

    private OverlapStatisticsSender() {
    }

    /** Overlaps are reported while overlap statistics are enabled. */
    public static boolean needToSend(long handle) {
        return StatisticsManager.getInstance().isStatisticsEnabled(handle, StatisticsType.OVERLAP);
    }

    public static boolean send(long startedAt, String packageName, String appSourceDir, byte[] appMd5, byte[] appSha1,
                               String targetPackage, String targetSourceDir, byte[] targetMd5, byte[] targetSha1,
                               int width, int height, int screenWidth, int screenHeight, long handle) {
        try {
            JSONObject report = new JSONObject();
            report.put("started", startedAt);
            report.put("package", packageName);
            report.put("source", appSourceDir);
            report.put("md5", StatisticsUploader.hex(appMd5));
            report.put("sha1", StatisticsUploader.hex(appSha1));
            report.put("target", targetPackage);
            report.put("targetSource", targetSourceDir);
            report.put("targetMd5", StatisticsUploader.hex(targetMd5));
            report.put("targetSha1", StatisticsUploader.hex(targetSha1));
            report.put("width", width);
            report.put("height", height);
            report.put("screenWidth", screenWidth);
            report.put("screenHeight", screenHeight);
            return StatisticsUploader.post("overlap", report);
        } catch (JSONException e) {
            return false;
        }
    }
}

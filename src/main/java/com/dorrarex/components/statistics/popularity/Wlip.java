package com.dorrarex.components.statistics.popularity;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app's popularity record (WLIP): the package, its hashes, the verdict given to it and how it
 * came to be trusted.
 */
public final class Wlip {
    private final long serviceHandle;

    public Wlip(long serviceHandle) {
        this.serviceHandle = serviceHandle;
    }

    /** Sends the record; true once the cloud has taken it. */
    public boolean report(Context context, PackageInfo packageInfo, byte[] md5, byte[] sha1, WlipVerdict verdict,
                          WlipTrustScenario scenario, GoogleSafetyNetInfo safetyNet) {
        try {
            JSONObject record = new JSONObject();
            record.put("package", packageInfo.packageName);
            record.put("version", packageInfo.versionCode);
            record.put("md5", StatisticsUploader.hex(md5));
            record.put("sha1", StatisticsUploader.hex(sha1));
            record.put("verdict", String.valueOf(verdict));
            record.put("scenario", String.valueOf(scenario));
            record.put("safetyNet", safetyNet != null && safetyNet.available ? (safetyNet.harmful ? "harmful" : "clean") : "unavailable");
            return StatisticsUploader.post("wlip", record);
        } catch (JSONException e) {
            return false;
        }
    }
}

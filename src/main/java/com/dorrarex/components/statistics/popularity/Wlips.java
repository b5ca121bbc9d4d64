package com.dorrarex.components.statistics.popularity;

import com.dorrarex.components.statistics.StatisticsUploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A batch of installed-app popularity records (WLIPS). Records gather under the batch's handle
 * until {@link #send} posts them; {@link #release} drops the batch.
 */
public final class Wlips {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, JSONArray> BATCHES = new HashMap<>();

    public long handle;
    public final long serviceHandle;

    public Wlips(long serviceHandle) {
        this.serviceHandle = serviceHandle;
        this.handle = NEXT_HANDLE.getAndIncrement();
        synchronized (BATCHES) {
            BATCHES.put(this.handle, new JSONArray());
        }
    }

    public void addPackage(byte[] md5, byte[] sha1, boolean isSystem, boolean isPersistent, boolean isDeviceAdmin,
                           boolean isDefaultSmsApp, long permissionMask) {
        try {
            JSONObject record = new JSONObject();
            record.put("md5", StatisticsUploader.hex(md5));
            record.put("sha1", StatisticsUploader.hex(sha1));
            record.put("system", isSystem);
            record.put("persistent", isPersistent);
            record.put("deviceAdmin", isDeviceAdmin);
            record.put("defaultSms", isDefaultSmsApp);
            record.put("permissions", permissionMask);
            synchronized (BATCHES) {
                JSONArray batch = BATCHES.get(this.handle);
                if (batch == null) {
                    throw new IllegalStateException("Statistics has already been sent");
                }
                batch.put(record);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Posts the batch; true once the cloud has taken it. */
    public static boolean send(long handle, long serviceHandle) {
        JSONArray batch;
        synchronized (BATCHES) {
            batch = BATCHES.get(handle);
        }
        if (batch == null) {
            return false;
        }
        try {
            return StatisticsUploader.post("wlips", new JSONObject().put("packages", batch));
        } catch (JSONException e) {
            return false;
        }
    }

    public static void release(long handle) {
        synchronized (BATCHES) {
            BATCHES.remove(handle);
        }
    }
}

/*
 * Converts PackageRecord objects to and from JSON with the keys package_name and last_update_time
 * for the installed package snapshot, through one lazily created shared instance.
 */
package norsavia.core;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRecordJsonAdapter implements JsonConverter {
    private static volatile PackageRecordJsonAdapter instance;

    public static PackageRecordJsonAdapter getInstance() {
        if (instance == null) {
            synchronized (PackageRecordJsonAdapter.class) {
                if (instance == null) {
                    instance = new PackageRecordJsonAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public final Object fromJson(JSONObject json) throws JSONException {
        // getString and getLong throw JSONException for a missing key, so an incomplete record
        // fails instead of taking a default.
        return new PackageRecord(json.getString("package_name"), json.getLong("last_update_time"));
    }

    @Override
    public final JSONObject toJson(Object obj) throws JSONException {
        // The cast throws ClassCastException for anything other than a PackageRecord.
        PackageRecord record = (PackageRecord) obj;
        JSONObject json = new JSONObject();
        json.put("package_name", record.packageName);
        json.put("last_update_time", record.lastUpdateTime);
        return json;
    }
}

/*
 * Converts threat records to and from UTF-8 JSON bytes, storing a "tp" key that tells fromBytes
 * which concrete class to rebuild. toBytes accepts only ScanThreatInfo instances and has them
 * write their own fields into the JSON object. fromBytes passes the whole parsed object to the
 * constructor chosen by "tp".
 */
package com.norsavia.antivirus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.ApplicationThreat;
import norsavia.core.EAppThreatInfo;
import norsavia.core.ScanThreatInfo;
import norsavia.core.ThreatInfoWithMd5;

import org.json.JSONObject;

@PublicAPI
public final class ThreatInfoSerializer {
    private ThreatInfoSerializer() { /* do nothing */ }

    @Nullable
    public static ThreatInfo fromBytes(@NonNull final byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            String type = json.getString("tp");
            if ("1".equals(type)) {
                return new ScanThreatInfo(json);
            } else if ("2".equals(type)) {
                return new ApplicationThreat(json);
            } else if ("3".equals(type)) {
                return new ThreatInfoWithMd5(json);
            } else if ("4".equals(type)) {
                return new EAppThreatInfo(json);
            } else {
                throw new RuntimeException("Unsupported object type: " + type);
            }


        } catch (Throwable e) {
            // nothing to do here
        }

        // Reached only when parsing or construction threw; malformed bytes, a missing "tp" key and
        // an unsupported type all end here as null.
        return null;
    }

    public static byte[] toBytes(@NonNull ThreatInfo threatInfo) {
        if (!(threatInfo instanceof ScanThreatInfo)) {
            throw new RuntimeException("Unsupported ThreatInfo implementation: " + threatInfo.getClass().getName());
        }

        final JSONObject json = new JSONObject();

        try {
            final String type;

            // Instances are tested in this order, and the first match decides the tag; any
            // ScanThreatInfo that matches none of the three checks is written as type "1".
            if (threatInfo instanceof ThreatInfoWithMd5) {
                type = "3";
            } else if (threatInfo instanceof EAppThreatInfo) {
                type = "4";
            } else if (threatInfo instanceof ApplicationThreat) {
                type = "2";
            } else {
                type = "1";
            }

            json.put("tp", type);
            ((ScanThreatInfo) threatInfo).toJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (Throwable e) {
            // Any failure while filling the JSON or encoding it is rethrown unchecked, unlike
            // fromBytes, which returns null.
            throw new RuntimeException("Failed to serialize ThreatInfo", e);
        }
    }
}

/*
 * Adds an MD5 byte array and a threat id to ScanThreatInfo to meet ExtendedThreatInfo. Both are
 * written after the superclass fields, the bytes as Base64 under et1 and the int under et2, and
 * the JSON constructor reads the same keys back.
 */
package norsavia.core;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.impl.VerdictType;
import com.norsavia.internal.kfp.ExtendedThreatInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatInfoWithMd5 extends ScanThreatInfo implements ExtendedThreatInfo {
    private final byte[] md5;
    private final int threatId;

    public ThreatInfoWithMd5(String threatName, String threatType, String objectUid, String path, boolean isVirus, VerdictType verdictType, SeverityLevel riskLevel, int threatId, boolean isWhiteListed, byte[] md5) {
        super(threatName, threatType, objectUid, path, isVirus, verdictType, riskLevel, threatId, isWhiteListed);
        this.md5 = md5;
        // The same threatId is also passed to the superclass constructor.
        this.threatId = threatId;
    }

    @Override
    public byte[] getMD5() {
        return this.md5;
    }

    @Override
    public int getThreatId() {
        return this.threatId;
    }

    public ThreatInfoWithMd5(@NonNull JSONObject json) throws JSONException {
        super(json);
        // Flag 0 is Base64.DEFAULT; a missing et1 or et2 key makes the constructor throw
        // JSONException.
        this.md5 = Base64.decode(json.getString("et1"), 0);
        this.threatId = json.getInt("et2");
    }

    @Override
    public void toJson(@NonNull JSONObject json) {
        super.toJson(json);

        try {
            json.put("et1", Base64.encode(this.md5, 0));
            json.put("et2", this.threatId);
        } catch (JSONException e) {
            // JSONException from put is rethrown unchecked, since toJson declares no checked
            // exception.
            throw new RuntimeException("Failed to convert", e);
        }
    }
}

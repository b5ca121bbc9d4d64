/*
 * Extends ApplicationThreat with an MD5 byte array and a threat id so it can serve as an
 * ExtendedThreatInfo. It carries both extra fields through JSON under the keys eapp1 and eapp2,
 * after the superclass has handled its own keys.
 */
package norsavia.core;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.impl.VerdictType;
import com.norsavia.internal.kfp.ExtendedThreatInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EAppThreatInfo extends ApplicationThreat implements ExtendedThreatInfo {
    private final byte[] md5;
    private final int threatId;

    public EAppThreatInfo(String packageName, String version, String installerPackage, String path, String action, boolean triggeredProcess, VerdictType verdictType, SeverityLevel riskLevel, int verdict, boolean isWhiteListed, byte[] md5) {
        super(packageName, version, installerPackage, path, action, triggeredProcess, verdictType, riskLevel, verdict, isWhiteListed);
        this.md5 = md5;
        // The threat id is not a separate argument: it copies verdict, which also goes to the
        // superclass.
        this.threatId = verdict;
    }

    @Override
    public byte[] getMD5() {
        return this.md5;
    }

    @Override
    public int getThreatId() {
        return this.threatId;
    }

    public EAppThreatInfo(@NonNull JSONObject json) throws JSONException {
        super(json);
        // getString and getInt throw JSONException when a key is missing, so both extra keys must
        // be present.
        this.md5 = Base64.decode(json.getString("eapp1"), Base64.DEFAULT);
        this.threatId = json.getInt("eapp2");
    }

    @Override
    public void toJson(@NonNull JSONObject json) {
        super.toJson(json);

        try {
            json.put("eapp1", Base64.encode(this.md5, Base64.DEFAULT));
            json.put("eapp2", this.threatId);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to convert", e);
        }
    }
}

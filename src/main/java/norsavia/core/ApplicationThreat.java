/*
 * Represents a threat verdict tied to an installed application package, adding the package name to
 * the threat data kept by ScanThreatInfo. It can be built from explicit values or restored from
 * JSON. toJson writes the package name under the same "app1" key that the JSON constructor reads,
 * so the name survives a write and read cycle. Device-admin status is not stored; it is looked up
 * each time it is asked for.
 */
package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.impl.VerdictType;
import com.norsavia.shared.PackageIntents;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationThreat extends ScanThreatInfo {
    private final String packageName;

    public ApplicationThreat(String threatType, String severityLevel, String verdictType, String objectName,
                             String packageName, boolean recognizedByCloud, VerdictType type, SeverityLevel severity,
                             int threatSource, boolean isCrc) {
        super(threatType, severityLevel, verdictType, objectName, recognizedByCloud, type, severity, threatSource, isCrc);
        this.packageName = packageName;
    }

    public ApplicationThreat(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getString throws JSONException when "app1" is missing, so restoring fails unless the
        // object carries the package name.
        this.packageName = jsonObject.getString("app1");
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public boolean isApplication() {
        return true;
    }

    @Override
    public boolean isDeviceAdminThreat(Context context) {
        // True only when findDeviceAdmin returns a non-null result for this package; nothing is
        // cached, so each call repeats the lookup.
        return PackageIntents.findDeviceAdmin(context, this.packageName) != null;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Application threat name: ");
        builder.append(this.getVirusName());
        builder.append("\npackage name: ");
        builder.append(this.packageName);
        builder.append("\nwith severity: ");
        builder.append(this.getSeverityLevel());
        builder.append("\nin object: ");
        builder.append(this.getObjectName());
        builder.append("\ncloud check: ");
        builder.append(this.isCloudCheckFailed() ? "failed" : "succeded");
        return builder.toString();
    }

    @Override
    public void toJson(@NonNull JSONObject jsonObject) {
        // The parent writes its fields first, then the package name is added to the same object.
        super.toJson(jsonObject);

        try {
            jsonObject.put("app1", this.packageName);
        } catch (JSONException jsonException) {
            // toJson declares no checked exceptions, so the JSONException is wrapped in an
            // unchecked one.
            throw new RuntimeException("Failed to convert", jsonException);
        }
    }
}

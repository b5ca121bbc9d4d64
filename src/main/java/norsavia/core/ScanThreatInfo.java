package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.VerdictCategory;
import com.norsavia.antivirus.impl.VerdictType;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides information about a threat found in the scanned object.
 * @hide
 */
public class ScanThreatInfo implements ThreatInfo {
    /**
     * Shared by every instance with empty categories, so callers receive this same set.
     */
    private final static Set<VerdictCategory> defaultCategories = new HashSet<VerdictCategory>();

    static {
        defaultCategories.add(VerdictCategory.Unknown);
    }

    /**
     * Mutable and public: the event handler and the suspicious-event dispatcher set it after
     * construction.
     */
    public boolean cloudCheckFailed;
    private final String categoryList;
    private final String objectName;
    private final String filePath;
    private final SeverityLevel severity;
    private final String virusName;
    private final VerdictType verdictType;
    private final int threatId;
    public final boolean reported;
    final boolean riskware;

    /**
     * Constructs a threat with minimal parameters.
     *
     * @param virusName threat name
     * @param categoryList space-separated category codes
     * @param objectName name of infected object
     * @param filePath full file path
     * @param verdictType verdict type
     * @param severityLevel severity level
     * @param isRiskware whether threat is riskware
     */
    public ScanThreatInfo(String virusName,
                          String categoryList,
                          String objectName,
                          String filePath,
                          VerdictType verdictType,
                          SeverityLevel severityLevel,
                          boolean isRiskware) {
        // Threats built this way are never reported and have threat id -1.
        this(virusName, categoryList, objectName, filePath, false,
                verdictType, severityLevel, -1, isRiskware);
    }

    /**
     * Constructs a threat with all parameters.
     *
     * @param virusName threat name
     * @param categoryList space-separated category codes
     * @param objectName name of infected object
     * @param filePath full file path
     * @param reportFlag whether to report
     * @param verdictType verdict type
     * @param severityLevel severity level
     * @param threatId unique threat identifier
     * @param isRiskware whether threat is riskware
     */
    public ScanThreatInfo(String virusName,
                          String categoryList, String objectName,
                          String filePath, boolean reportFlag,
                          VerdictType verdictType,
                          SeverityLevel severityLevel,
                          int threatId,
                          boolean isRiskware) {
        this.virusName = virusName;
        this.categoryList = categoryList;
        this.objectName = objectName;
        this.filePath = filePath;
        this.reported = reportFlag;
        this.verdictType = verdictType;
        this.severity = severityLevel;
        this.threatId = threatId;
        this.riskware = isRiskware;
    }

    /**
     * Constructs a threat from JSON object.
     *
     * @param json JSON representation
     * @throws JSONException if JSON is invalid
     */
    public ScanThreatInfo(@NonNull JSONObject json)
            throws JSONException {
        this.virusName = json.getString("1");
        this.objectName = json.getString("2");
        this.filePath = json.getString("3");
        this.reported = json.getBoolean("4");
        // The verdict type is stored as its code, matching toJson.
        this.verdictType = VerdictType.fromInt(json.getInt("5"));
        this.severity = SeverityLevel.fromInt(json.getInt("6"));
        this.cloudCheckFailed = json.getBoolean("7");
        this.threatId = json.getInt("8");
        this.riskware = json.getBoolean("9");
        this.categoryList = json.getString("10");
    }

    @Override
    @NonNull
    public Set<VerdictCategory> getCategories() {
        // A null or empty list yields the single-element set {Unknown}.
        if (TextUtils.isEmpty(this.categoryList)) {
            return defaultCategories;
        }

        // Splits on single spaces. Each token that fails to parse or map becomes Unknown, and
        // duplicates collapse: "3 3 x" gives {fromInt(3), Unknown}. Two adjacent spaces produce an
        // empty token, which also becomes Unknown.
        String[] categoryCodes = this.categoryList.split(" ");
        Set<VerdictCategory> result = new HashSet<VerdictCategory>();

        for (String codeStr : categoryCodes) {
            try {
                int code = Integer.parseInt(codeStr);
                VerdictCategory category = VerdictCategory.fromInt(code);
                result.add(category);
            } catch (Exception e) {
                result.add(VerdictCategory.Unknown);
            }
        }

        return result;
    }

    @Override
    public String getFileFullPath() {
        return this.filePath;
    }

    @Override
    public String getObjectName() {
        return this.objectName;
    }

    /**
     * Always null here, matching isApplication returning false.
     */
    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public SeverityLevel getSeverityLevel() {
        return this.severity;
    }

    public int getThreatId() {
        return this.threatId;
    }

    @Override
    public String getVirusName() {
        return this.virusName;
    }

    @Override
    public boolean isApplication() {
        return false;
    }

    @Override
    public boolean isCloudCheckFailed() {
        return this.cloudCheckFailed;
    }

    @Override
    public boolean isDeviceAdminThreat(Context context) {
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        // Shows the raw category string, not the parsed categories.
        return "Threat name: " + this.virusName
                + "\nwith categories: " + this.categoryList
                + "\nwith severity: " + this.severity
                + "\nin object: " + this.objectName
                + "\ncloud check: "
                + (this.cloudCheckFailed ? "failed" : "succeeded");
    }

    /**
     * Converts this threat to JSON representation.
     *
     * @param output target JSON object
     */
    public void toJson(@NonNull JSONObject output) {
        try {
            output.put("1", this.virusName);
            output.put("2", this.objectName);
            output.put("3", this.filePath);
            output.put("4", this.reported);
            output.put("5", this.verdictType.getCode());
            output.put("6", this.severity.getCode());
            output.put("7", this.cloudCheckFailed);
            output.put("8", this.threatId);
            output.put("9", this.riskware);
            output.put("10", this.categoryList);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to convert", e);
        }
    }
}

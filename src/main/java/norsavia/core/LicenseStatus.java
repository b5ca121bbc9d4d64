/*
 * Holds license details for the LicenseDetails interface, either copied from a parsed license or
 * set from an error code. Getter names do not line up with field names: getLicenseKey returns the
 * provider URL kept in statusMessage, getOwnerName returns the license id kept in licenseKey,
 * getLicenseVersion returns mError, and getEndDate returns lastCheck.
 */
package norsavia.core;

import com.norsavia.licensing.LicenseJsonParser;
import com.norsavia.licensing.ProviderInfo;

public class LicenseStatus implements com.norsavia.license.LicenseDetails {

    private int mError;
    private String licenseKey;
    private String statusMessage;
    private int maxCount;
    private long startDate;
    private long lastCheck;

    /**
     * May be used to indicate the unexpected error
     */
    public LicenseStatus(int errorCode) {
        setError(errorCode);
    }

    /**
     * A null parser maps to ERROR_CODE_997; otherwise the parser's version field becomes the value
     * reported by getLicenseVersion.
     */
    public LicenseStatus(LicenseJsonParser jsonLicense) {
        if (jsonLicense == null) {
            setError(LicenseErrorCodes.ERROR_CODE_997);
        } else {
            licenseKey = jsonLicense.getSerialNumberFields().licenseId;
            mError = jsonLicense.version;
            maxCount = jsonLicense.getParameters().limits.maxCount;
            startDate = jsonLicense.getSerialNumberFields().startDate;
            ProviderInfo st = jsonLicense.getParameters().limits.provider;
            // With no provider, statusMessage stays null, so getLicenseKey returns null.
            if (st != null) {
                statusMessage = st.providerUrl;
            }
            lastCheck = jsonLicense.getParameters().endDate;
        }
    }

    /**
     * statusMessage and lastCheck are left alone and keep their defaults, null and 0, for an error
     * status.
     */
    private void setError(int err) {
        licenseKey = "";
        mError = err;
        maxCount = 0;
        startDate = 0;
    }

    @Override
    public String getLicenseKey() {
        return statusMessage;
    }

    @Override
    public int getSeatCount() {
        return maxCount;
    }

    @Override
    public long getIssueDate() {
        return startDate;
    }

    @Override
    public long getEndDate() {
        return lastCheck;
    }

    @Override
    public String getOwnerName() {
        return licenseKey;
    }

    @Override
    public int getLicenseVersion() {
        return mError;
    }
}

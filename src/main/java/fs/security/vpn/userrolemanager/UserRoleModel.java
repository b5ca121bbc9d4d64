/*
 * Holds the user's role and plan: the role name, the device, session and bandwidth limits, the
 * plan validity, and switches for multi-region, data compression and ad blocking. Public getters
 * expose the values, while package-private setters let only code in this package, such as
 * UserRoleMapper, fill them.
 */
package fs.security.vpn.userrolemanager;

public class UserRoleModel {
    private String mRoleName;
    /**
     * The int limits default to 0 and the flags to false until the mapper sets them.
     */
    private int mDeviceLimit;
    private int mSessionLimit;
    private int mBandwidthLimit;
    /**
     * Filled from the response's duration field.
     */
    private int mPlanValidity;
    /**
     * Set by UserRoleMapper to true only when the API sent 1 for the region flag; the two flags
     * below follow the same rule.
     */
    private boolean mIsMultiRegionEnabled;
    private boolean mIsDataCompressionEnabled;
    private boolean mIsAdblockerEnabled;


    public String getRoleName() {
        return mRoleName;
    }

    void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    public int getDeviceLimit() {
        return mDeviceLimit;
    }

    void setDeviceLimit(int mDeviceLimit) {
        this.mDeviceLimit = mDeviceLimit;
    }

    public int getSessionLimit() {
        return mSessionLimit;
    }

    void setSessionLimit(int mSessionLimit) {
        this.mSessionLimit = mSessionLimit;
    }

    public int getBandwidthLimit() {
        return mBandwidthLimit;
    }

    void setBandwidthLimit(int mBandwidthLimit) {
        this.mBandwidthLimit = mBandwidthLimit;
    }

    public int getPlanValidity() {
        return mPlanValidity;
    }

    void setPlanValidity(int mPlanValidity) {
        this.mPlanValidity = mPlanValidity;
    }

    void setMultiRegion(boolean isMultiRegionEnabled) {
        this.mIsMultiRegionEnabled = isMultiRegionEnabled;
    }

    public boolean isMultiRegionEnabled() {
        return mIsMultiRegionEnabled;
    }

    void setDataCompression(boolean isDataCompressionEnabled) {
        this.mIsDataCompressionEnabled = isDataCompressionEnabled;
    }

    public boolean isDataCompressionEnabled() {
        return mIsDataCompressionEnabled;
    }

    void setAdblocker(boolean isAdblockerEnabled) {
        this.mIsAdblockerEnabled = isAdblockerEnabled;
    }

    public boolean isAdblockerEnabled() {
        return mIsAdblockerEnabled;
    }
}

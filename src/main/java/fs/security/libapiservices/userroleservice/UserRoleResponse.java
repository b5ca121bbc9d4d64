/*
 * Gson model of the user-role reply. Eight JSON keys map onto private fields, seven ints and one
 * string, and each field is exposed by a getter and setter with no checks or conversion.
 */
package fs.security.libapiservices.userroleservice;

import com.google.gson.annotations.SerializedName;

public class UserRoleResponse {
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_ENABLE_REGION = "enable_region";
    private static final String FIELD_BANDWIDTH_LIMIT = "bandwidth_limit";
    private static final String FIELD_ENABLE_COMPRESS = "enable_compress";
    private static final String FIELD_ENABLE_ADBLOCK = "enable_adblock";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_DEVICE_LIMIT = "device_limit";
    private static final String FIELD_SESSION_LIMIT = "session_limit";

    /**
     * When a key is absent, Gson leaves an int field at 0 and mName at null, so a zero here cannot
     * be told apart from a missing value.
     */
    @SerializedName(FIELD_DURATION)
    private int mDuration;
    /**
     * The enable_* keys are held as ints rather than booleans, so callers compare them against
     * numbers instead of testing them as true or false.
     */
    @SerializedName(FIELD_ENABLE_REGION)
    private int mEnableRegion;
    /**
     * No unit is attached to bandwidth_limit or duration; the numbers are passed through exactly
     * as the server sent them.
     */
    @SerializedName(FIELD_BANDWIDTH_LIMIT)
    private int mBandwidthLimit;
    @SerializedName(FIELD_ENABLE_COMPRESS)
    private int mEnableCompress;
    @SerializedName(FIELD_ENABLE_ADBLOCK)
    private int mEnableAdblock;
    @SerializedName(FIELD_NAME)
    private String mName;
    /**
     * The device and session limits are plain counts from the server. Nothing in this class
     * enforces them.
     */
    @SerializedName(FIELD_DEVICE_LIMIT)
    private int mDeviceLimit;
    @SerializedName(FIELD_SESSION_LIMIT)
    private int mSessionLimit;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public int getEnableRegion() {
        return mEnableRegion;
    }

    public void setEnableRegion(int mEnableRegion) {
        this.mEnableRegion = mEnableRegion;
    }

    public int getBandwidthLimit() {
        return mBandwidthLimit;
    }

    public void setBandwidthLimit(int mBandwidthLimit) {
        this.mBandwidthLimit = mBandwidthLimit;
    }

    public int getEnableCompress() {
        return mEnableCompress;
    }

    public void setEnableCompress(int mEnableCompress) {
        this.mEnableCompress = mEnableCompress;
    }

    public int getEnableAdblock() {
        return mEnableAdblock;
    }

    public void setEnableAdblock(int mEnableAdblock) {
        this.mEnableAdblock = mEnableAdblock;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getDeviceLimit() {
        return mDeviceLimit;
    }

    public void setDeviceLimit(int mDeviceLimit) {
        this.mDeviceLimit = mDeviceLimit;
    }

    public int getSessionLimit() {
        return mSessionLimit;
    }

    public void setSessionLimit(int mSessionLimit) {
        this.mSessionLimit = mSessionLimit;
    }
}

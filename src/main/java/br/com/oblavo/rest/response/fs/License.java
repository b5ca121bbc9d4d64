/*
 * Models one license entry that Gson converts to and from JSON through the SerializedName keys,
 * alongside boolean flags that equals ignores. Identity is defined over six fields in equals and
 * hashCode: license id, user name, device name, device id, OS type and OS version. Hash-based
 * collections therefore match licenses by these fields and not by their flags. The two nested
 * comparators give sort orders by device id and by case-folded device name.
 */
package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class License {

    @SerializedName("license_id")
    private String licenseId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Starts as ANDROID's value whenever the constructor runs, and there is no setter. Static
     * fields are initialized before any instance exists, so declaring ANDROID further down is
     * fine.
     */
    @SerializedName("os_type")
    private String osType = ANDROID;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("push_id")
    private String pushId;

    /**
     * The JSON key flag_admin fills this field, which is read through isActive. isAdmin reads a
     * separate field.
     */
    @SerializedName("flag_admin")
    private boolean active;

    @SerializedName("created_at")
    private boolean createdAt;

    /**
     * In the shown code only setChecked changes this. It is left out of equals and hashCode, so
     * toggling it while the license sits in a HashSet does not lose it.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isChecked;

    private static final String ANDROID = "Android";

    private boolean isAdmin;

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(final String licenseId) {
        this.licenseId = licenseId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(final String pushId) {
        this.pushId = pushId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public boolean isCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final boolean createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Each of the six fields is compared null-safely: two nulls match, but null against a value
     * does not. Because the check uses getClass and not instanceof, a subclass instance never
     * equals a plain License. pushId, active, createdAt, isChecked and isAdmin are not compared.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final License license = (License) o;

        if (licenseId != null ? !licenseId.equals(license.licenseId) : license.licenseId != null) {
            return false;
        }
        if (userName != null ? !userName.equals(license.userName) : license.userName != null) {
            return false;
        }
        if (deviceName != null ? !deviceName.equals(license.deviceName) : license.deviceName != null) {
            return false;
        }
        if (deviceId != null ? !deviceId.equals(license.deviceId) : license.deviceId != null) {
            return false;
        }
        if (osType != null ? !osType.equals(license.osType) : license.osType != null) {
            return false;
        }
        return osVersion != null ? osVersion.equals(license.osVersion) : license.osVersion == null;
    }

    /**
     * Plain String compareTo on device ids, so the order is case-sensitive and character by
     * character. For example, "A10" sorts before "A9" because '1' is below '9', and "Z" sorts
     * before "a".
     */
    public static final class DeviceIdComparator implements Comparator<License> {

        @Override
        public int compare(final License o1, final License o2) {
            return o1.getDeviceId().compareTo(o2.getDeviceId());
        }
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(final boolean admin) {
        isAdmin = admin;
    }

    /**
     * Combines the same six fields as equals with multiplier 31, and a null field adds 0. For
     * example, if only licenseId is set, with hash h, the result is h times 31 to the fifth power,
     * with int overflow wrapping. Keeping this field list in step with equals is what lets equal
     * licenses share a hash.
     */
    @Override
    public int hashCode() {
        int result = licenseId != null ? licenseId.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (osType != null ? osType.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        return result;
    }

    /**
     * Lowercases both names before comparing, so "Alpha" and "alpha" compare as 0. "beta" then
     * sorts before "Gamma", whereas a raw compareTo would put "Gamma" first because 'G' is below
     * 'b'.
     */
    public static final class NameComparator implements Comparator<License> {

        @Override
        public int compare(final License o1, final License o2) {

            return o1.getDeviceName().toLowerCase().compareTo(o2.getDeviceName().toLowerCase());
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(final boolean checked) {
        isChecked = checked;
    }
}

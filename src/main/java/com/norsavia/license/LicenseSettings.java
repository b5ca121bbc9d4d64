package com.norsavia.license;

/**
 * Provides low-level access to license settings.
 */
public interface LicenseSettings {
    int getStatus();

    /**
     * Takes seconds, the same unit as setFirstRunTime.
     */
    void setLastSync(long seconds);

    String getUserId();

    /**
     * The setters only change values; this is the separate call meant to store them.
     */
    void save();

    boolean isOnline();

    long getExpireDate();

    void setStatus(int status);

    long getLastUpdate();

    void setSyncEnabled(boolean enabled);

    void setValidUntil(long validUntil);

    void setFirstRun(boolean status);

    /**
     * Low-level method, provides access to license server URL.
     *
     * @return license server URL
     */
    String getServerUrl();

    long getLastValidated();

    /**
     * @return device ID
     */
    String getDeviceKey();

    boolean isActivated();

    void setExpireDate(long value);

    void setKey(String key);

    long getLastOnlineCheck();

    /**
     * Sets the activation code.
     *
     * @param value activation code
     */
    void setActivationCode(String value);

    void setFirstRunTime(long seconds);

    void setUserId(String id);
}

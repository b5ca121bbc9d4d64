/*
 * Holds the credentials, server name, port and advanced settings that a caller hands to connect.
 * Setters are public while getters are package-private, so only code in this package reads the
 * values back.
 */
package fs.security.openvpninteractor;

public class VpnInteractorProfile {
    private String mUsername;
    private String mPassword;
    private String mServerName;
    private String mServerPort;
    /**
     * Defaults to an empty settings object, so getAdvancedSettings returns non-null unless the
     * setter is given null.
     */
    private VpnAdvancedSettings mAdvancedSettings = new VpnAdvancedSettings();

    String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        this.mServerName = serverName;
    }

    String getServerPort() {
        return mServerPort;
    }

    public void setServerPort(String serverPort) {
        this.mServerPort = serverPort;
    }

    VpnAdvancedSettings getAdvancedSettings() {
        return mAdvancedSettings;
    }

    public void setVpnAdvancedSettings(VpnAdvancedSettings vpnAdvancedSettings) {
        this.mAdvancedSettings = vpnAdvancedSettings;
    }
}

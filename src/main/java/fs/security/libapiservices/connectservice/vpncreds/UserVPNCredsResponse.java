/*
 * Holds the credentials and server endpoint returned by the credentials request. Gson fills the
 * four fields by their JSON key names, which are the constants below. The getters and setters just
 * read and write those fields.
 */
package fs.security.libapiservices.connectservice.vpncreds;

import com.google.gson.annotations.SerializedName;

public class UserVPNCredsResponse {

    /**
     * These strings must match the JSON keys exactly. A mismatch leaves the field null rather than
     * failing.
     */
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_SERVER_ADDRESS = "serverAddress";
    private static final String FIELD_SERVER_PORT = "port";

    @SerializedName(FIELD_USERNAME)
    private String mUsername;
    @SerializedName(FIELD_PASSWORD)
    private String mPassword;
    @SerializedName(FIELD_SERVER_ADDRESS)
    private String mServerAddress;
    /**
     * The port arrives and is kept as a string, so any numeric use needs parsing.
     */
    @SerializedName(FIELD_SERVER_PORT)
    private String mServerPort;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.mServerAddress = serverAddress;
    }

    public String getServerPort() {
        return mServerPort;
    }

    public void setServerPort(String serverPort) {
        this.mServerPort = serverPort;
    }
}

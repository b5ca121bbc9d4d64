/*
 * Holds the endpoint and version strings used to build API services. The setters are public but
 * the getters are package-private, so only code in this package can read the values back.
 */
package fs.security.libapi;

public class ApiProfile {
    private String mApiEndPoint;
    private String mSdkVersion;
    private String mProtocol;
    private String mApiVersion;

    /**
     * Returns null until setApiEndPoint has been called.
     */
    String getApiEndPoint() { return this.mApiEndPoint; }

    public void setApiEndPoint(String mApiEndPoint) { this.mApiEndPoint = mApiEndPoint; }

    String getSdkVersion() { return this.mSdkVersion; }

    public void setSdkVersion(String mSdkVersion) { this.mSdkVersion = mSdkVersion; }

    String getProtocol() { return this.mProtocol; }

    public void setProtocol(String mProtocol) { this.mProtocol = mProtocol; }

    String getApiVersion() { return this.mApiVersion; }

    public void setApiVersion(String mApiVersion) { this.mApiVersion = mApiVersion; }
}

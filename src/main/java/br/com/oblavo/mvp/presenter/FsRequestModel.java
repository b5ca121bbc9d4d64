/*
 * Mutable holder for the credentials and client details carried by request models extending it:
 * authorization token, basic auth, app id, ssoid, carrier and version. Each is a plain String with
 * a getter and setter and stays null until set; CloudStoragePresenter sets the authorization token
 * after fetching a login token and reads it with carrier and version to build its call.
 */
package br.com.oblavo.mvp.presenter;

public abstract class FsRequestModel {
    private String authorizationToken;
    private String basicAuth;
    private String fsAppid;
    private String fsSsoid;
    private String carrier;
    private String version;


    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getBasicAuth() {
        return basicAuth;
    }

    public void setBasicAuth(String basicAuth) {
        this.basicAuth = basicAuth;
    }

    public String getFsAppid() {
        return fsAppid;
    }

    public void setFsAppid(String fsAppid) {
        this.fsAppid = fsAppid;
    }

    public String getFsSsoid() {
        return fsSsoid;
    }

    public void setFsSsoid(String fsSsoid) {
        this.fsSsoid = fsSsoid;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

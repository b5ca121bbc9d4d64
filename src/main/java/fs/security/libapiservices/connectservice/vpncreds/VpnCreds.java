package fs.security.libapiservices.connectservice.vpncreds;

/**
 * The bearer token and the region (server) code of a credentials or .ovpn download request.
 */
public class VpnCreds {
    private String mToken;
    private String mRegionCode;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }
}

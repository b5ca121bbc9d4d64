/*
 * Holds the user record inside GetUserInfo: msisdn, extref, profile and a nested token object.
 * Each is mapped from its SerializedName key. Profile has no setter, so only deserialization fills
 * it.
 */
package br.com.oblavo.rest.response;

import com.google.gson.annotations.SerializedName;

public final class GetUserInfoData {


    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("extref")
    private String extref;

    /**
     * The nested sso JSON object is parsed into a GetUserAccessData. The field keeps the name
     * getUserAccessData, so the accessors read getGetUserAccessData.
     */
    @SerializedName("sso")
    private GetUserAccessData getUserAccessData;

    @SerializedName("profile")
    private String profile;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getExtref() {
        return extref;
    }

    public void setExtref(String extref) {
        this.extref = extref;
    }

    public GetUserAccessData getGetUserAccessData() {
        return getUserAccessData;
    }

    public void setGetUserAccessData(GetUserAccessData getUserAccessData) {
        this.getUserAccessData = getUserAccessData;
    }

    public String getProfile() {
        return profile;
    }
}

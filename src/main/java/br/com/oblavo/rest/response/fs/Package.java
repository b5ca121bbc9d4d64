package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the user's package: its type (backup, wifi, parental, support...), the app that
 * serves it and the licences it has.
 */
public class Package {

    @SerializedName("name")
    private String name;

    @SerializedName("apk")
    private String apk;

    @SerializedName("license_used")
    private String licenseUsed;

    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getLicenseUsed() {
        return licenseUsed;
    }

    public void setLicenseUsed(String licenseUsed) {
        this.licenseUsed = licenseUsed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's package: its name, promotion, days left and the items it includes.
 */
public class PackageInfoData {

    @SerializedName("name")
    private String name;

    @SerializedName("days_left")
    private int daysLeft;

    @SerializedName("package_promotion")
    private String packagePromotion;

    @SerializedName("packages")
    private List<Package> packages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getPackagePromotion() {
        return packagePromotion;
    }

    public void setPackagePromotion(String packagePromotion) {
        this.packagePromotion = packagePromotion;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }
}

/*
 * Mutable bag of values for one licence-management view: a screen selector, an available-licence
 * count, detail and header texts, a feature title and a list of License records. Every field
 * starts unset (null, or 0 for the count) and is filled only through the setters.
 */
package br.com.oblavo.ui.models;

import br.com.oblavo.rest.response.fs.License;

import java.util.List;

public final class LicenceManagerFeature {
    private int availableLicense;
    /**
     * Boxed, so it stays null until setScreen is called, unlike the int count, which defaults to
     * 0.
     */
    private Integer screen;
    private String detail;
    private String headerTitle;
    private String headerValue;
    private List<License> deviceList;
    private String featureTitle;


    public Integer getScreen() {
        return screen;
    }

    public void setScreen(Integer screen) {
        this.screen = screen;
    }

    public int getAvailableLicense() {
        return availableLicense;
    }

    public void setAvailableLicense(int availableLicense) {
        this.availableLicense = availableLicense;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public List<License> getDeviceList() {
        return deviceList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getDeviceList.
     */
    public void setDeviceList(List<License> deviceList) {
        this.deviceList = deviceList;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featurename) {
        this.featureTitle = featurename;
    }
}

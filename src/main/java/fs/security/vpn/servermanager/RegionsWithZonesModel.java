package fs.security.vpn.servermanager;

import java.util.List;

/**
 * Class that represents a form of the RegionsAndZones response which is easier to handle after
 * mapping the api response object to this class.
 */
public class RegionsWithZonesModel {
    /**
     * Setters are package-private, so only the mappers here fill the model. Availability defaults
     * to 0 if never set.
     */
    private String mRegionName;
    private String mRegionCode;
    private int mRegionAvailability;
    private List<ZonesModel> mRegionZones;

    public String getRegionName() {
        return mRegionName;
    }

    void setRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public int getRegionAvailability() {
        return mRegionAvailability;
    }

    void setRegionAvailability(int mRegionAvailability) {
        this.mRegionAvailability = mRegionAvailability;
    }

    /**
     * This returns the stored list itself, not a copy.
     */
    public List<ZonesModel> getRegionZones() {
        return mRegionZones;
    }

    void setRegionZones(List<ZonesModel> mRegionZones) {
        this.mRegionZones = mRegionZones;
    }
}

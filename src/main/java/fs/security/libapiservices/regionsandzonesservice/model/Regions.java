/*
 * Gson model of one region. Its name, code, open flag and zone list are read from the JSON keys
 * name, code, is_open and zones, and are exposed through plain getters and setters with no checks.
 */
package fs.security.libapiservices.regionsandzonesservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Regions {
    @SerializedName(FIELD_REGIONNAME)
    private String mRegionName;
    @SerializedName(FIELD_REGIONCODE)
    private String mRegionCode;
    /**
     * Null when the region has no zones key. Otherwise each entry is parsed as a Zones object.
     */
    @SerializedName(FIELD_REGIONZONES)
    private List<Zones> mRegionZones;

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public int getRegionAvailability() {
        return mRegionAvailability;
    }

    public void setRegionAvailability(int mRegionAvailability) {
        this.mRegionAvailability = mRegionAvailability;
    }

    /**
     * Read as an int from is_open. It stays 0 when the key is absent, because Gson leaves the
     * field at its default, so a missing key and an explicit 0 look the same.
     */
    @SerializedName(FIELD_REGIONAVAILABILITY)
    private int mRegionAvailability;

    public List<Zones> getRegionZones() {
        return mRegionZones;
    }

    public void setRegionZones(List<Zones> mRegionZones) {
        this.mRegionZones = mRegionZones;
    }

    private static final String FIELD_REGIONNAME = "name";
    private static final String FIELD_REGIONCODE = "code";
    private static final String FIELD_REGIONAVAILABILITY = "is_open";
    private static final String FIELD_REGIONZONES = "zones";
}

/*
 * Gson model of one zone within a region. It reuses the region's name, code and is_open keys and
 * adds a latency value and its unit as two separate strings.
 */
package fs.security.libapiservices.regionsandzonesservice.model;

import com.google.gson.annotations.SerializedName;

public class Zones {
    @SerializedName(FIELD_ZONENAME)
    private String mZoneName;
    @SerializedName(FIELD_ZONECODE)
    private String mZoneCode;
    /**
     * An int read from is_open, left at 0 if the key is missing.
     */
    @SerializedName(FIELD_ZONEAVAILAIBILITY)
    private int mZoneAvailability;
    /**
     * Latency arrives as text, not a number, so any comparison or arithmetic needs the caller to
     * parse it first. Its unit comes separately from latency_unit.
     */
    @SerializedName(FIELD_LATENCY)
    private String mLatency;

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String mZoneName) {
        this.mZoneName = mZoneName;
    }

    public String getZoneCode() {
        return mZoneCode;
    }

    public void setZoneCode(String mZoneCode) {
        this.mZoneCode = mZoneCode;
    }

    public int getZoneAvailability() {
        return mZoneAvailability;
    }

    public void setZoneAvailability(int mZoneAvailability) {
        this.mZoneAvailability = mZoneAvailability;
    }

    public String getLatency() {
        return mLatency;
    }

    public void setLatency(String mLatency) {
        this.mLatency = mLatency;
    }

    public String getLatencyUnit() {
        return mLatencyUnit;
    }

    public void setLatencyUnit(String mLatencyUnit) {
        this.mLatencyUnit = mLatencyUnit;
    }

    /**
     * Pairs with mLatency. Nothing here checks that the two fields agree or that both are present.
     */
    @SerializedName(FIELD_LATENCY_UNIT)
    private String mLatencyUnit;

    private static final String FIELD_ZONENAME = "name";
    private static final String FIELD_ZONECODE = "code";
    private static final String FIELD_ZONEAVAILAIBILITY = "is_open";
    private static final String FIELD_LATENCY = "latency";
    private static final String FIELD_LATENCY_UNIT = "latency_unit";
}

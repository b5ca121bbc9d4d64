/*
 * Holds one zone's name, code, availability and latency as plain fields; the setters are
 * package-private, so only code in this package, such as ZonesMapper, fills them, while the
 * getters are public for the VPN client.
 */
package fs.security.vpn.servermanager;

/**
 * Class that represents the zones response.
 */
public class ZonesModel {
    private String mZoneName;
    private String mZoneCode;
    private int mZoneAvailability;
    /**
     * Latency is kept as a string, with its unit in a separate field, just as copied from the API
     * zone.
     */
    private String mLatency;
    private String mLatencyUnit;

    public String getZoneName() {
        return mZoneName;
    }

    void setZoneName(String zoneName) {
        this.mZoneName = zoneName;
    }

    public String getZoneCode() {
        return mZoneCode;
    }

    void setZoneCode(String zoneCode) {
        this.mZoneCode = zoneCode;
    }

    public int getZoneAvailability() {
        return mZoneAvailability;
    }

    void setZoneAvailability(int zoneAvailability) {
        this.mZoneAvailability = zoneAvailability;
    }

    public String getLatency() {
        return mLatency;
    }

    void setLatency(String latency) {
        this.mLatency = latency;
    }

    public String getLatencyUnit() {
        return mLatencyUnit;
    }

    void setLatencyUnit(String latencyUnit) {
        this.mLatencyUnit = latencyUnit;
    }
}

/*
 * Copies each field of an API zone (latency, latency unit, availability, code, name) into a new
 * ZonesModel; RegionsWithZonesMapper calls it once per zone of a region.
 */
package fs.security.vpn.servermanager;

import android.support.annotation.Nullable;

import fs.security.libapiservices.regionsandzonesservice.model.Zones;
import fs.security.vpn.utils.ModelMapper;

/**
 * This class maps the zones API response to a version required by the VPN client.
 */
public class ZonesMapper implements ModelMapper<Zones, ZonesModel> {

    @Nullable
    @Override
    public ZonesModel map(@Nullable Zones zones) {
        // A null zone maps to null, not an empty model, and the caller adds that null to the zone
        // list.
        if (zones != null) {
            final ZonesModel model = new ZonesModel();

            model.setLatency(zones.getLatency());
            model.setLatencyUnit(zones.getLatencyUnit());
            model.setZoneAvailability(zones.getZoneAvailability());
            model.setZoneCode(zones.getZoneCode());
            model.setZoneName(zones.getZoneName());

            return model;
        }

        return null;
    }
}

package fs.security.vpn.servermanager;

import android.support.annotation.Nullable;

import fs.security.libapiservices.regionsandzonesservice.model.Regions;
import fs.security.libapiservices.regionsandzonesservice.model.Zones;
import fs.security.vpn.utils.ModelMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper class that is used to map the data model returned by the api into the Regions with Zones
 * data model required by the VPN client.
 */
class RegionsWithZonesMapper implements ModelMapper<Regions, RegionsWithZonesModel> {

    /**
     * Map a fs.security.libapiservices.regionsandzonesservice Regions data model to an client
     * module RegionsWithZones data model.
     *
     * @param regions api response Regions data model.
     * @return {@link RegionsWithZonesModel}, or null if regions is null.
     */
    @Nullable
    @Override
    public RegionsWithZonesModel map(@Nullable Regions regions) {
        // Null input gives null output, and the caller keeps that null in its list.
        if (regions != null) {
            final RegionsWithZonesModel model = new RegionsWithZonesModel();
            model.setRegionName(regions.getRegionName());
            model.setRegionAvailability(regions.getRegionAvailability());
            model.setRegionCode(regions.getRegionCode());
            // The zones list is never null: a region with null zones maps to an empty list.
            final List<ZonesModel> zonesModels = new ArrayList<>();
            final ZonesMapper zonesMapper = new ZonesMapper();

            if (regions.getRegionZones() != null) {
                for (Zones zone : regions.getRegionZones()) {
                    // A null zone entry maps to null and stays in the list at its position.
                    zonesModels.add(zonesMapper.map(zone));
                }
            }

            model.setRegionZones(zonesModels);
            return model;
        }

        return null;
    }
}

/*
 * Gson target for the regions-and-zones reply, holding the list read from the JSON key "regions".
 */
package fs.security.libapiservices.regionsandzonesservice;

import com.google.gson.annotations.SerializedName;

import fs.security.libapiservices.regionsandzonesservice.model.Regions;

import java.util.List;

public class RegionsAndZonesResponse {

    /**
     * Stays null when the reply has no "regions" key, so callers should check it before iterating.
     */
    @SerializedName(FIELD_REGIONS)
    private List<Regions> mRegions;

    public void setRegions(List<Regions> regionsList) {
        mRegions = regionsList;
    }

    private static final String FIELD_REGIONS = "regions";

    public List<Regions> getRegions() {
        return mRegions;
    }
}

/*
 * Top-level traffic statistics payload holding two UserTrafficStats objects, one for past
 * consumption and one for the total. Gson fills each from its JSON key, and a missing key leaves
 * it null.
 */
package fs.security.libapiservices.pasttrafficstatsservice;

import com.google.gson.annotations.SerializedName;

public class UserTrafficStatsResponse {

    private static final String PAST_CONSUMPTION = "pastConsumption";
    private static final String TOTAL_CONSUMPTION = "totalConsumption";

    @SerializedName(PAST_CONSUMPTION)
    private UserTrafficStats mPastConsumption;
    @SerializedName(TOTAL_CONSUMPTION)
    private UserTrafficStats mTotalConsumption;

    public UserTrafficStats getPastConsumption() {
        return mPastConsumption;
    }

    public void setPastConsumption(UserTrafficStats pastConsumption) {
        this.mPastConsumption = pastConsumption;
    }

    public UserTrafficStats getTotalConsumption() {
        return mTotalConsumption;
    }

    /**
     * Gson sets fields directly, so this setter's name has no effect on parsing.
     */
    public void setmTotalConsumption(UserTrafficStats totalConsumption) {
        this.mTotalConsumption = totalConsumption;
    }
}

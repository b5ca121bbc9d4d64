/*
 * Converts the raw past-traffic API response into a PastTrafficStatsModel by copying the past and
 * total byte counts into two new TrafficStatsModel objects. A null response maps to null, which
 * TrafficStatsProvider reports as a mapping error.
 */
package fs.security.vpn.trafficstatmanager;

import android.support.annotation.Nullable;

import fs.security.libapiservices.pasttrafficstatsservice.UserTrafficStatsResponse;
import fs.security.vpn.utils.ModelMapper;

class UserPastTrafficStatsMapper implements ModelMapper<UserTrafficStatsResponse, PastTrafficStatsModel> {
    @Nullable
    @Override
    public PastTrafficStatsModel map(@Nullable UserTrafficStatsResponse response) {
        if (response != null) {
            PastTrafficStatsModel pastTrafficStatsModel = new PastTrafficStatsModel();
            TrafficStatsModel pastTrafficStats = new TrafficStatsModel();
            // Received and sent values are copied unchanged. Both the past and the total sections
            // are read, so a non-null result carries two filled TrafficStatsModel objects.
            pastTrafficStats.setByteRecieved(response.getPastConsumption().getByteReceived());
            pastTrafficStats.setByteSent(response.getPastConsumption().getByteSent());
            pastTrafficStatsModel.setPastConsumption(pastTrafficStats);
            TrafficStatsModel totalTrafficStats = new TrafficStatsModel();
            totalTrafficStats.setByteRecieved(response.getTotalConsumption().getByteReceived());
            totalTrafficStats.setByteSent(response.getTotalConsumption().getByteSent());
            pastTrafficStatsModel.setTotalConsumption(totalTrafficStats);
            return pastTrafficStatsModel;
        }
        return null;
    }
}

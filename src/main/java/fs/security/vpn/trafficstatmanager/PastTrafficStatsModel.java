/*
 * Result of the past-traffic query: one TrafficStatsModel for past consumption and one for total
 * consumption. UserPastTrafficStatsMapper fills them through package-private setters, and callers
 * read them through public getters.
 */
package fs.security.vpn.trafficstatmanager;

public class PastTrafficStatsModel {
    private TrafficStatsModel mPastConsumption;
    private TrafficStatsModel mTotalConsumption;

    public TrafficStatsModel getPastConsumption() {
        return mPastConsumption;
    }

    void setPastConsumption(TrafficStatsModel mPastConsumption) {
        this.mPastConsumption = mPastConsumption;
    }

    public TrafficStatsModel getTotalConsumption() {
        return mTotalConsumption;
    }

    void setTotalConsumption(TrafficStatsModel mTotalConsumption) {
        this.mTotalConsumption = mTotalConsumption;
    }
}
